package com.jp.commonsdk.base.setting;

import java.util.List;

/**
 * The app's settings: its extra (a JSON text) and its ad units.
 */
public class SettingEntity {
    private String extra;
    private List<UnitBean> units;

    public String getExtra() {
        return extra;
    }

    public List<UnitBean> getUnits() {
        return units;
    }

    /**
     * One ad unit. Switches and intervals are texts, as ShowADController reads them; intervals are
     * seconds.
     */
    public static class UnitBean {
        private String unitId;
        private String status;
        private String adOrder;
        private String minTimeInterval;
        private String maxTimeInterval;
        private String rvTimeInterval;
        private String extra;

        public String getUnitId() {
            return unitId;
        }

        public String getStatus() {
            return status;
        }

        public String getAdOrder() {
            return adOrder;
        }

        public String getMinTimeInterval() {
            return minTimeInterval;
        }

        public String getMaxTimeInterval() {
            return maxTimeInterval;
        }

        public String getRvTimeInterval() {
            return rvTimeInterval;
        }

        public String getExtra() {
            return extra;
        }
    }
}

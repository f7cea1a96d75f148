package com.talnenix.testsupport;

import com.jp.commonsdk.base.utils.TalnenixPropertiesUtils;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.Assert.fail;

/**
 * Config values a test sets (the config loads once a process, so tearDown puts them back), and the
 * Unity messages and stand-in logs a run leaves.
 */
public class TestSupport {
    private static final Map<String, String> sSavedConfig = new HashMap<>();

    public static void setConfig(String key, String value) throws Exception {
        Properties properties = config();
        if (!sSavedConfig.containsKey(key)) {
            sSavedConfig.put(key, properties.getProperty(key));
        }
        properties.setProperty(key, value);
    }

    public static void restoreConfig() throws Exception {
        Properties properties = config();
        for (Map.Entry<String, String> entry : sSavedConfig.entrySet()) {
            if (entry.getValue() == null) {
                properties.remove(entry.getKey());
            } else {
                properties.setProperty(entry.getKey(), entry.getValue());
            }
        }
        sSavedConfig.clear();
    }

    private static Properties config() throws Exception {
        Field field = TalnenixPropertiesUtils.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        return (Properties) field.get(TalnenixPropertiesUtils.getInstance());
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The messages the game received, as "object.method: message".
     */
    public static List<String> unity() {
        return logs("UnityPlayer");
    }

    public static String lastUnity() {
        List<String> messages = unity();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Waits up to 10 s for a log line of the tag that starts with the prefix, and returns it.
     */
    public static String await(String tag, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (String message : logs(tag)) {
                if (message.startsWith(prefix)) {
                    return message;
                }
            }
            Thread.sleep(20);
        }
        fail("no " + tag + " log " + prefix + " in " + logs(tag));
        return null;
    }

    /**
     * Waits for the game's message of that method and returns its text.
     */
    public static String awaitUnity(String method) throws InterruptedException {
        String prefix = "TalneNixAdverManager." + method + ": ";
        return await("UnityPlayer", prefix).substring(prefix.length());
    }
}

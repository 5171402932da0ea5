/*
 * Holds the UUID strings for the band's service and its write and read characteristics, plus a
 * small static table that maps a few UUIDs to readable names for lookup().
 */
package com.bluetooth;

import java.util.HashMap;

public class BluetoothGattAttributes
{
    private static HashMap<String, String> attributes = new HashMap();
    public static String HEART_RATE_MEASUREMENT = "0000C004-0000-1000-8000-00805f9b34fb";// 心率测量
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    static
    {
        // Services.
        attributes.put("0000ffc0-0000-1000-8000-00805f9b34fb", "J-Band");
        // Characteristics.
        attributes.put("0000ffc1-0000-1000-8000-00805f9b34fb", "Write");
        attributes.put("0000ffc2-0000-1000-8000-00805f9b34fb", "Read");
    }

    public static String lookup(String uuid, String defaultName)
    {
        // Keys are lower-case UUID strings, so a match needs that exact text; any UUID not in the
        // table returns defaultName.
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }

    public static String Service_UUID = "0000ffc0-0000-1000-8000-00805f9b34fb";
    public static String UUID_W = "0000ffc1-0000-1000-8000-00805f9b34fb";
    public static String UUID_R = "0000ffc2-0000-1000-8000-00805f9b34fb";

}

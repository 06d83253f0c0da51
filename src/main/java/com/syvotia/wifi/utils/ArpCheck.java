package com.syvotia.wifi.utils;

import android.net.DhcpInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Gateway ARP spoof detection: the gateway's MAC in the ARP table must not also be listed for
 * another address. A table that cannot be read, or has no entry for the gateway, shows no spoof.
 */
public class ArpCheck {

    private static final String ARP_TABLE = "/proc/net/arp";

    private final DhcpInfo dhcpInfo;

    public ArpCheck(DhcpInfo dhcpInfo) {
        this.dhcpInfo = dhcpInfo;
    }

    /**
     * @return true when the network is safe
     */
    public boolean detect() {
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return true;
        }
        int ip = dhcpInfo.gateway;
        String gateway = (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >>> 24);
        // Table lines: IP address, HW type, flags, HW address, mask, device.
        java.util.Map<String, String> macs = new java.util.HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            reader.readLine();
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 4 && !"00:00:00:00:00:00".equals(fields[3])) {
                    macs.put(fields[0], fields[3]);
                }
            }
        } catch (IOException e) {
            return true;
        }
        String gatewayMac = macs.remove(gateway);
        return gatewayMac == null || !macs.containsValue(gatewayMac);
    }
}

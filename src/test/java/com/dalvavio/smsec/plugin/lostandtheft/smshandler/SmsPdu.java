package com.dalvavio.smsec.plugin.lostandtheft.smshandler;

import android.content.Intent;
import android.provider.Telephony;

import java.io.ByteArrayOutputStream;

/**
 * Builds the SMS_RECEIVED broadcast of one GSM SMS-DELIVER message (7-bit text).
 */
public final class SmsPdu {

    private SmsPdu() {
    }

    public static Intent smsReceived(String sender, String text) {
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu(sender, text)})
                .putExtra("format", "3gpp");
    }

    static byte[] deliverPdu(String sender, String text) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                       // no SMSC address
        out.write(0x04);                       // SMS-DELIVER
        final String digits = sender.replace("+", "");
        out.write(digits.length());
        out.write(sender.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            final int low = digits.charAt(i) - '0';
            final int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
            out.write((high << 4) | low);
        }
        out.write(0x00);                       // protocol id
        out.write(0x00);                       // 7-bit default alphabet
        out.write(new byte[]{0x52, 0x21, 0x71, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        out.write(text.length());
        int bits = 0;
        int acc = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
    }
}

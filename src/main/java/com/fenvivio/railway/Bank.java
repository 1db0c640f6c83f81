package com.fenvivio.railway;

import java.util.Random;

// Bank-account service. It only holds values and logic; the caller supplies storage.
public class Bank {

    public interface Store {
        String get(String key, String def);
        void put(String key, String value);
    }

    public final Store s;

    public Bank(Store s) { this.s = s; }

    /**
     * An account exists only when a non-empty "acct" value is stored.
     */
    public boolean hasAccount() { return !s.get("acct", "").isEmpty(); }
    public String number() { return s.get("acct", ""); }
    /**
     * Stored amounts are parsed as long, so a non-numeric value throws NumberFormatException.
     */
    public long balance() { return Long.parseLong(s.get("bal", "0")); }
    public long pending() { return Long.parseLong(s.get("pend", "0")); }

    // Open a new account with a 4-digit PIN; pending credit moves into the new balance.
    public String open(String pin) {
        // The PIN must be exactly four digits; otherwise nothing is stored and null is returned.
        if (pin == null || !pin.matches("\\d{4}")) return null;
        Random r = new Random();
        StringBuilder acct = new StringBuilder();
        // The first digit is 1–9, so the 10-digit number never starts with 0. Opening again
        // overwrites the stored number and PIN.
        acct.append(1 + r.nextInt(9));
        for (int i = 1; i < 10; i++) acct.append(r.nextInt(10));
        s.put("acct", acct.toString());
        s.put("pin", pin);
        s.put("bal", String.valueOf(balance() + pending()));
        s.put("pend", "0");
        return acct.toString();
    }

    public boolean login(String acct, String pin) {
        return hasAccount() && number().equals(acct) && s.get("pin", "").equals(pin);
    }

    // Add earnings (can be negative for deductions). Before an account is opened, earnings
    // accumulate as pending credit that rolls over the moment an account is created.
    public void credit(long amount) {
        if (amount == 0) return;
        // Balances never go below 0, so a deduction larger than the balance is partly dropped: 500
        // plus -800 gives 0.
        if (hasAccount()) s.put("bal", String.valueOf(Math.max(0, balance() + amount)));
        else s.put("pend", String.valueOf(Math.max(0, pending() + amount)));
        // totalEarned counts positive credits only; deductions never reduce it.
        if (amount > 0) s.put("totalEarned", String.valueOf(Long.parseLong(s.get("totalEarned", "0")) + amount));
    }

    // Move money between the bank account and the wallet.
    public boolean withdrawToWallet(long n) {
        if (n <= 0 || n > balance()) return false;
        s.put("bal", String.valueOf(balance() - n));
        s.put("wallet", String.valueOf(Long.parseLong(s.get("wallet", "0")) + n));
        return true;
    }

    public boolean depositFromWallet(long n) {
        long w = Long.parseLong(s.get("wallet", "0"));
        if (n <= 0 || n > w) return false;
        s.put("wallet", String.valueOf(w - n));
        s.put("bal", String.valueOf(balance() + n));
        return true;
    }
}

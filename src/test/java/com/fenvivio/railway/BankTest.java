/*
 * Tests Bank against an in-memory Store backed by a HashMap, so every persisted value can be read
 * back in its string form. Credits made before an account exists collect as pending and move into
 * the balance when open succeeds. After that, credits change the balance, which floors at zero,
 * while totalEarned sums only the positive credits. Wallet transfers are checked at their bounds
 * in both directions.
 */
package com.fenvivio.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class BankTest {
    final Map<String, String> saved = new HashMap<>();
    /**
     * Store is the only persistence Bank touches here. Bank keys its values by name and saves them
     * as strings, which is why the asserts compare "800" and "600".
     */
    final Bank bank = new Bank(new Bank.Store() {
        public String get(String key, String def) { return saved.getOrDefault(key, def); }
        public void put(String key, String value) { saved.put(key, value); }
    });

    @Test
    public void anAccountTakesExactlyFourDigitsAndThePendingCredit() {
        bank.credit(700);
        // The PIN must be exactly four digits. null, too short, too long and a non-digit all
        // return null and create no account.
        for (String pin : new String[]{null, "123", "12345", "12a4"}) assertNull(bank.open(pin));
        assertFalse(bank.hasAccount());
        String number = bank.open("0123");
        // The account number is ten digits with a nonzero first digit.
        assertTrue(number.matches("[1-9][0-9]{9}"));
        assertEquals(700, bank.balance());
        assertEquals(0, bank.pending());
        assertTrue(bank.login(number, "0123"));
        assertFalse(bank.login(number, "0124"));
        assertFalse(bank.login("0000000000", "0123"));
    }

    @Test
    public void debitsFloorAtZeroAndTotalEarnedCountsGainsOnly() {
        bank.credit(500);
        // With no account, a debit larger than the pending 500 leaves pending at 0, not -300.
        bank.credit(-800);
        assertEquals(0, bank.pending());
        bank.open("1111");
        bank.credit(300);
        bank.credit(-1000);
        assertEquals(0, bank.balance());
        // totalEarned is 500 + 300 = 800; neither debit lowers it.
        assertEquals("800", saved.get("totalEarned"));
    }

    @Test
    public void walletMovesRefuseZeroNegativeAndTooMuch() {
        bank.open("1111");
        bank.credit(1000);
        assertFalse(bank.withdrawToWallet(0));
        assertFalse(bank.withdrawToWallet(-5));
        // 1001 is more than the 1000 balance, but withdrawing the whole 1000 is allowed.
        assertFalse(bank.withdrawToWallet(1001));
        assertTrue(bank.withdrawToWallet(1000));
        assertFalse(bank.depositFromWallet(0));
        assertFalse(bank.depositFromWallet(-5));
        // After the full withdrawal the wallet holds 1000, so 1001 is too much. Depositing 400
        // leaves a balance of 400 and a wallet of 600.
        assertFalse(bank.depositFromWallet(1001));
        assertTrue(bank.depositFromWallet(400));
        assertEquals(400, bank.balance());
        assertEquals("600", saved.get("wallet"));
    }
}

/*
 * Each test passes fixed samples to RegularUtil's two static checks, so each assertion pins one
 * accepted or rejected case.
 */
package com.dalradex.egsapp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user-name and password rules that registration, password reset and renaming check first.
 */
@RunWith(RobolectricTestRunner.class)
public class RegularUtilTest {

    @Test
    public void userNamesNeedALetterAndOnlyLettersDigitsOrUnderscores() {
        assertTrue(RegularUtil.checkUsername("a"));
        assertTrue(RegularUtil.checkUsername("door_admin2"));
        // The name is all digits, which are allowed characters, so the only thing that fails it is
        // the missing letter.
        assertFalse(RegularUtil.checkUsername("20240101"));
        assertFalse(RegularUtil.checkUsername("abc-def"));
        // The name is 21 letters and all its characters are allowed, so it is refused on length
        // alone.
        assertFalse(RegularUtil.checkUsername("abcdefghijklmnopqrstu"));
        assertFalse(RegularUtil.checkUsername(""));
    }

    @Test
    public void passwordsMixKindsAndAre6To20Long() {
        assertTrue(RegularUtil.checkPassword("abc123"));
        assertTrue(RegularUtil.checkPassword("Pass#word"));
        // This sample and the next two are 7 characters long, each of one kind only (letters,
        // digits, symbols), so only the mix rule can reject them.
        assertFalse(RegularUtil.checkPassword("abcdefg"));
        assertFalse(RegularUtil.checkPassword("1234567"));
        assertFalse(RegularUtil.checkPassword("!@#$%^&"));
        // Four characters is below the minimum of 6.
        assertFalse(RegularUtil.checkPassword("ab12"));
        // 21 characters is one over the maximum of 20.
        assertFalse(RegularUtil.checkPassword("abc123abc123abc123abc"));
        assertFalse(RegularUtil.checkPassword("abc 123"));
        assertFalse(RegularUtil.checkPassword("密码abc123"));
    }
}

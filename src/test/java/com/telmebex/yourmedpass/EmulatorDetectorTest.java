/*
 * Checks EmulatorDetector's verdict and reason against Build values set through Robolectric's
 * ShadowBuild. A fingerprint starting with generic must be flagged, with that as the reason. A
 * device whose fingerprint, model, manufacturer, brand, device and product all look like a retail
 * phone must not be flagged and must give an empty reason.
 */
package com.telmebex.yourmedpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EmulatorDetectorTest {
    @Before
    public void forgetTheCachedAnswer() {
        // Reflection puts the static cachedResult back to null and reason back to empty before
        // each test, so state one test leaves there cannot decide the next test's answer.
        ReflectionHelpers.setStaticField(EmulatorDetector.class, "cachedResult", null);
        ReflectionHelpers.setStaticField(EmulatorDetector.class, "reason", "");
    }

    @Test
    public void genericFingerprintIsAnEmulator() {
        ShadowBuild.setFingerprint("generic/sdk/generic:10/QSR1/1:userdebug/test-keys");
        assertTrue(EmulatorDetector.isEmulator());
        assertEquals("Fingerprint starts with 'generic'", EmulatorDetector.getReason());
    }

    @Test
    public void aPhoneIsNotAnEmulator() {
        ShadowBuild.setFingerprint("acme/phone/phone:14/UP1A/1:user/release-keys");
        // Each of these Build fields is set explicitly, so the verdict rests on values this test
        // chose rather than on Robolectric's defaults.
        ShadowBuild.setModel("Phone 7");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("acme");
        ShadowBuild.setDevice("phone");
        ShadowBuild.setProduct("phone");
        assertFalse(EmulatorDetector.isEmulator());
        assertEquals("", EmulatorDetector.getReason());
    }
}

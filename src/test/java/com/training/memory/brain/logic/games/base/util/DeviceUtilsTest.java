/*
 * Checks DeviceUtils under Robolectric: dp-to-pixel rounding and the smallest screen edge under a
 * 440 dpi landscape configuration, the device name built from Build fields, and the memory label
 * bucketed from the host's /proc/meminfo. The test works out the expected memory label itself, so
 * it follows whatever machine runs it.
 */
package com.training.memory.brain.logic.games.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-440dpi")
    public void sizesRoundToWholePixelsAndNamesDropTheMaker() {
        // Density 2.75: 27.5 px rounds up; the shorter edge is 360 dp.
        assertEquals(28, DeviceUtils.dpToPx(RuntimeEnvironment.getApplication(), 10));
        // The shorter edge is converted too: 360 dp × 2.75 = 990 px, whichever way the screen is
        // turned.
        assertEquals(990, DeviceUtils.getSmallestScreenSize(RuntimeEnvironment.getApplication()));

        // The model's leading maker name is dropped case-insensitively, with or without an
        // underscore: "acme_X1" and "acmeX2" both become "ACME X1"/"ACME X2".
        ShadowBuild.setManufacturer("ACME");
        ShadowBuild.setModel("acme_X1");
        assertEquals("ACME X1", DeviceUtils.getDeviceName());
        ShadowBuild.setModel("acmeX2");
        assertEquals("ACME X2", DeviceUtils.getDeviceName());
        // With an empty manufacturer the brand takes its place, and "Brandy-Z" loses the brand
        // prefix along with its hyphen.
        ShadowBuild.setManufacturer("");
        ShadowBuild.setBrand("Brandy");
        ShadowBuild.setModel("Brandy-Z");
        assertEquals("Brandy Z", DeviceUtils.getDeviceName());
    }

    @Test
    public void totalMemoryIsLabelledWithItsBucket() throws Exception {
        long mb = 0;
        // Reads the host's real file, so this test needs a machine that has /proc/meminfo; without
        // it readAllLines throws.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) {
                // MemTotal is in kB and is divided by 1000, not 1024: 3,000,000 kB gives 3000 MB,
                // which the buckets below label "3GB".
                mb = Long.parseLong(line.split("[ ]+")[1]) / 1000;
            }
        }
        // The stated buckets: over 5000 MB is 6GB, over 3500 4GB, over 2500 3GB, over 1700 2GB.
        String expected = mb > 5000 ? "6GB" : mb > 3500 ? "4GB" : mb > 2500 ? "3GB" : mb > 1700 ? "2GB" : "1GB";
        assertEquals(expected, DeviceUtils.getTotalMemory());
    }
}

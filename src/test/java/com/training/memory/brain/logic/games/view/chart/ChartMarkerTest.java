/*
 * Checks ChartMarker's text, background and offset for one entry. It also checks
 * SuffixValueFormatter's output under the US locale, where the comma grouping is fixed.
 */
package com.training.memory.brain.logic.games.view.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.training.memory.brain.logic.games.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChartMarkerTest {

    @Test
    public void markerShowsTheValueAsAWholeNumberAboveThePoint() {
        ChartMarker marker = new ChartMarker(RuntimeEnvironment.getApplication(), new SuffixValueFormatter("%"));
        marker.refreshContent(new Entry(3, 7.9f), null);
        // 7.9 shows as 7, so the marker cuts the value instead of rounding it.
        assertEquals("7", ((TextView) marker.findViewById(R.id.tvContent)).getText().toString());
        assertNotNull(marker.findViewById(R.id.root_view).getBackground());
        // A y offset of minus the marker's height puts the marker right above the point.
        assertEquals(-marker.getHeight(), marker.getOffset().y, 0f);
    }

    @Test
    public void suffixGoesOnPositiveValuesButNeverOnTheValueAxis() {
        Locale locale = Locale.getDefault();
        // Switched to US for its comma separator and restored in finally so other tests keep their
        // locale.
        Locale.setDefault(Locale.US);
        try {
            SuffixValueFormatter formatter = new SuffixValueFormatter("%");
            // 1234.6 rounds to 1,235 here, unlike the marker's cut, and takes the suffix.
            assertEquals("1,235%", formatter.getFormattedValue(1234.6f));
            AxisBase axis = new AxisBase() {
            };
            assertEquals("5%", formatter.getAxisLabel(5f, axis));
            // Zero gets no suffix, and neither does any label on a YAxis.
            assertEquals("0", formatter.getAxisLabel(0f, axis));
            assertEquals("5", formatter.getAxisLabel(5f, new YAxis()));
        } finally {
            Locale.setDefault(locale);
        }
    }
}

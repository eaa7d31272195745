/*
 * Spins LuckyPanMainActivity's wheel under Robolectric and checks that the text in pan_result is
 * the item under the pointer where the wheel comes to rest. Tests start a spin with iv_go or
 * pan_again and wait on the view's isStart and isShouldEnd flags. underPointer reads the private
 * angle field by reflection and maps it through LuckyPanView.sectorAt, whose rule the last test
 * pins down with numbers.
 */
package com.oblatia.dateword2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oblatia.dateword2.AppTest;
import com.oblatia.dateword2.R;
import com.oblatia.dateword2.activity.LuckyPanMainActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The decision wheel, and the rule that picks the sector under the pointer. */
public class WheelTest extends AppTest {

    /**
     * Must list the default wheel's items in drawing order, since underPointer indexes it with
     * sectorAt.
     */
    private static final List<String> LUNCH = Arrays.asList("猪脚饭", "麻辣烫", "烤肉饭", "火锅", "凉皮凉面", "汉堡薯条", "盖浇饭", "吃粉吃面");

    private static String result(LuckyPanMainActivity activity) {
        return ((TextView) activity.findViewById(R.id.pan_result)).getText().toString();
    }

    /** The item of the lunch wheel under the pointer, at the angle the wheel is drawn turned by. */
    private static String underPointer(LuckyPanView wheel) throws Exception {
        // Reflection ties the test to the field name angle; renaming the field breaks every spin
        // check.
        Field angle = LuckyPanView.class.getDeclaredField("angle");
        angle.setAccessible(true);
        return LUNCH.get(LuckyPanView.sectorAt(angle.getFloat(wheel), LUNCH.size()));
    }

    @Test
    public void theResultShownWhileTheWheelSlowsIsWhereItComesToRest() throws Exception {
        LuckyPanMainActivity activity = launch(LuckyPanMainActivity.class, null).get();
        LuckyPanView wheel = activity.findViewById(R.id.surface_pan);
        View results = activity.findViewById(R.id.pan_result_container);
        assertEquals(View.GONE, results.getVisibility());

        activity.findViewById(R.id.iv_go).performClick();
        assertTrue(wheel.isStart());
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        // The result is already shown while the wheel still turns, so the text read here is what
        // the resting angle must agree with.
        assertTrue(wheel.isStart()); // still slowing down
        String shown = result(activity);
        waitFor(() -> !wheel.isStart());
        assertEquals(underPointer(wheel), shown);

        // spin again until the wheel rests on another item than the spin before
        String before;
        int spins = 0;
        do {
            before = result(activity);
            activity.findViewById(R.id.pan_again).performClick();
            // Waits for isShouldEnd rather than for the container, which stays visible after the
            // first spin.
            waitFor(wheel::isShouldEnd);
            shown = result(activity);
            waitFor(() -> !wheel.isStart());
            assertEquals(underPointer(wheel), shown);
        } while (before.equals(shown) && ++spins < 20);
        // Up to 20 spins are tried; if every one lands on the same item as the spin before, this
        // fails.
        assertNotEquals(before, shown);
    }

    @Test
    public void anotherTopicLoadsItsItemsAndTapsWhileSpinningAreIgnored() {
        LuckyPanMainActivity activity = launch(LuckyPanMainActivity.class, null).get();
        LuckyPanView wheel = activity.findViewById(R.id.surface_pan);
        activity.findViewById(R.id.pan_type_container).performClick();
        ListView topics = ((AlertDialog) latestDialog()).getListView();
        // Item 2 of the topic list loads the two-item wheel titled "约不约TA？".
        topics.performItemClick(topics.getAdapter().getView(2, null, topics), 2, 2);
        assertEquals("约不约TA？", ((TextView) activity.findViewById(R.id.pan_type_title)).getText().toString());

        View go = activity.findViewById(R.id.iv_go);
        go.performClick();
        waitFor(wheel::isShouldEnd); // slowing down to rest
        // A tap during the slowdown must be ignored rather than restart the spin.
        go.performClick();
        // at rest within one to two turns of slowing down; a restart would spin for seconds more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(wheel.isStart());
        assertTrue(result(activity), Arrays.asList("约啊", "不约").contains(result(activity)));

        activity.findViewById(R.id.pan_again).performClick();
        assertTrue(wheel.isStart());
        waitFor(() -> !wheel.isStart());
        assertTrue(result(activity), Arrays.asList("约啊", "不约").contains(result(activity)));
    }

    @Test
    public void theSectorUnderThePointerFollowsTheTurn() {
        // sector i starts i * 360 / count degrees clockwise from the pointer before turning
        float[][] cases = {{0, 8, 0}, {10, 8, 7}, {45, 8, 7}, {45.5f, 8, 6}, {270, 8, 2}, {359.99f, 8, 0},
                {360, 8, 0}, {180, 2, 1}, {180.5f, 2, 0}, {1, 2, 1}};
        // The cases fit sector = floor(((360 - angle) mod 360) / (360 / count)): 10° with 8
        // sectors gives 350 / 45 = 7.8, so sector 7. At exactly 45° it gives 315 / 45 = 7, so an
        // angle on a boundary goes to the sector that starts there.
        for (float[] c : cases) {
            assertEquals("angle " + c[0], (int) c[2], LuckyPanView.sectorAt(c[0], (int) c[1]));
        }
    }
}

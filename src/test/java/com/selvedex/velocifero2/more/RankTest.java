package com.selvedex.velocifero2.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.standin.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ranking of the More tab: who rode farthest today, this week, this month and ever. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    private static void ride(String uid, long time, String metres) {
        Backend.rows("tracks").add(RiderStart.row("id", String.valueOf(Backend.rows("tracks").size() + 1), "uid", uid,
                "time", String.valueOf(time), "distance", metres, "timeLong", "600", "topSpeed", "5.0", "rideType", "2",
                "start", "", "end", "", "location", "[]", "suspendArr", ""));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The tab's page once its ranking has come: the rider's own line and the rows' names. */
    private static String show(RankListActivity screen, int tab, Class<? extends Fragment> page) {
        TabLayout tabs = screen.findViewById(R.id.rank_tab);
        tabs.getTabAt(tab).view.performClick();
        View[] view = new View[1];
        RiderStart.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f)) view[0] = f.getView();
            }
            return view[0] != null && view[0].findViewById(R.id.top1_relate).getVisibility() == View.VISIBLE;
        });
        RecyclerView rows = view[0].findViewById(R.id.rank_rv);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.append(text(rows.getChildAt(i), R.id.item_user_name)).append(' ').append(text(rows.getChildAt(i), R.id.item_dis)).append("; ");
        }
        return text(view[0], R.id.top1_tv) + ", " + text(view[0], R.id.top1_dis) + ": " + names;
    }

    @Test
    public void dayWeekMonthAndTotal() {
        RiderStart.logIn();
        Backend.rows("users").add(RiderStart.row("id", "2", "nickName", "Anna", "portraitUrl", ""));
        Backend.rows("users").add(RiderStart.row("id", "3", "nickName", "Bob", "portraitUrl", ""));
        long now = System.currentTimeMillis() / 1000;
        ride(RiderStart.UID, now, "2500.0");
        ride("2", now - 40 * 24 * 3600, "12000.0");
        ride("3", now, "1500.0");
        ride("3", now, "2500.0");
        MainActivity main = RiderStart.startMain();
        TabLayout mainTabs = main.findViewById(R.id.bottom_tabLayout);
        mainTabs.getTabAt(3).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.linear_rank_list).performClick();
        RankListActivity screen = Robolectric.buildActivity(RankListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        String recent = "Rank 2, 2.50 km: Bob 4.00 km; Rider 2.50 km; ";
        assertEquals(recent, show(screen, 0, RankDayFragment.class));
        assertEquals(recent, show(screen, 1, RankWeekFragment.class));
        assertEquals(recent, show(screen, 2, RankMonthFragment.class));
        assertEquals("Rank 3, 2.50 km: Anna 12.00 km; Bob 4.00 km; Rider 2.50 km; ", show(screen, 3, RankTotalFragment.class));
    }
}

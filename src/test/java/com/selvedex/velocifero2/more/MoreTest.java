package com.selvedex.velocifero2.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The More tab's own entries: version, about, share, customer service, company profile. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Test
    public void versionAboutShareServiceAndProfile() {
        RiderStart.logIn();
        MainActivity main = RiderStart.startMain();
        TabLayout tabs = main.findViewById(R.id.bottom_tabLayout);
        tabs.getTabAt(3).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.linear_version).performClick();
        Intent version = shadowOf(main).getNextStartedActivity();
        VersionActivity versionScreen = Robolectric.buildActivity(VersionActivity.class, version).setup().get();
        assertEquals(" V1.0", ((TextView) versionScreen.findViewById(R.id.app_ver_tv)).getText().toString());

        main.findViewById(R.id.linear_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("https://scooter-maker.example/", about.getDataString());

        main.findViewById(R.id.linear_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.linear_service).performClick();
        Intent service = shadowOf(main).getNextStartedActivity();
        ServiceActivity serviceScreen = Robolectric.buildActivity(ServiceActivity.class, service).setup().get();
        assertEquals(main.getString(R.string.service_title),
                ((TextView) serviceScreen.findViewById(R.id.top_back_title)).getText().toString());

        main.findViewById(R.id.linear_com_profile).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        ComProfileActivity profileScreen = Robolectric.buildActivity(ComProfileActivity.class, profile).setup().get();
        assertEquals(main.getString(R.string.profile),
                ((TextView) profileScreen.findViewById(R.id.top_back_title)).getText().toString());
    }
}

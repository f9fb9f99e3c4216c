/*
 * Hosts test pages in a bare FragmentActivity and counts how often BaseFragment calls onVisible
 * and onHidden through adding, hiding, showing, pausing and resuming. Transactions use commitNow,
 * so each count can be checked immediately. A second test adds one page with an EventBus
 * subscriber and one without. It checks that only the subscriber receives a posted TopTitleEvent
 * and that removal unregisters it.
 */
package com.teltetia.qpcrproject.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.teltetia.qpcrproject.eventbus.TopTitleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** BaseFragment: onVisible/onHidden once per showing; pages with and without @Subscribe both start. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Each override calls super first so that BaseFragment's own handling still runs before the
     * count.
     */
    public static class Page extends BaseFragment {
        int visible;
        int hidden;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getActivity());
        }

        @Override
        protected void onVisible() {
            super.onVisible();
            visible++;
        }

        @Override
        protected void onHidden() {
            super.onHidden();
            hidden++;
        }
    }

    public static class ListeningPage extends Page {
        String title;

        @Subscribe
        public void onEvent(TopTitleEvent event) {
            title = event.getTop_title();
        }
    }

    @Test
    public void onVisibleFiresOncePerShowing() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        Page page = new Page();
        fm.beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(1, page.visible);
        // The hint arrives while the page is already shown and must not cause a second onVisible.
        page.setUserVisibleHint(true);
        assertEquals(1, page.visible);

        fm.beginTransaction().hide(page).commitNow();
        assertEquals(1, page.hidden);
        fm.beginTransaction().show(page).commitNow();
        assertEquals(2, page.visible);

        // Pausing the activity counts as hiding the page and resuming counts as showing it, giving
        // 2 hidden and 3 visible calls.
        controller.pause();
        assertEquals(2, page.hidden);
        controller.resume();
        assertEquals(3, page.visible);
    }

    @Test
    public void subscribingPagesAreRegisteredForTheirLife() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        Page plain = new Page();
        ListeningPage listening = new ListeningPage();
        fm.beginTransaction().add(android.R.id.content, plain).add(android.R.id.content, listening).commitNow();
        assertEquals(1, plain.visible);
        // EventBus.register rejects a class without @Subscribe methods, so a plain page must start
        // without being registered.
        assertFalse(EventBus.getDefault().isRegistered(plain));

        // A default @Subscribe method runs on the posting thread, so the title is set by the time
        // post returns.
        EventBus.getDefault().post(new TopTitleEvent("t"));
        assertEquals("t", listening.title);

        // Removal must unregister the page and report it hidden.
        fm.beginTransaction().remove(listening).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(listening));
        assertTrue(listening.hidden > 0);
    }
}

/*
 * Runs ProflashActivity under Robolectric and checks its splash: the colors and title, the bubble
 * layer kept as the last child of linear1, which activity starts after the delay for each sign-in
 * state, and that back stops both the start and the bubbles. Time passes through tick, which
 * sleeps in real time so the activity's timer can fire and then idles the main looper to run what
 * that timer posted. drawnAlphas reads the live bubbles by handing onDraw a Canvas that records
 * each circle's paint alpha instead of painting it. The FirebaseAuth instance is shared and keeps
 * its user between tests, so signOut runs after each one.
 */
package com.jaltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ProflashActivityTest {

	/** The alphas of the circles that the bubble layer draws now. */
	private static List<Integer> drawnAlphas(ProflashActivity.BubbleLinearLayout layer) {
		final List<Integer> alphas = new ArrayList<>();
		// Only drawCircle is overridden, so any other drawing from onDraw goes unrecorded, and
		// each circle adds one alpha in draw order.
		layer.onDraw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				alphas.add(paint.getAlpha());
			}
		});
		return alphas;
	}

	/** Lets the activity's timer run for the given real time, then runs what it posted. */
	private static void tick(long millis) throws InterruptedException {
		Thread.sleep(millis);
		// Idling runs every message that is due on the main looper, including those the timer
		// posted during the sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void signOut() {
		FirebaseAuth.getInstance().signOut();
	}

	private static ProflashActivity.BubbleLinearLayout bubbleLayer(ProflashActivity activity) {
		LinearLayout linear1 = activity.findViewById(R.id.linear1);
		// This relies on the bubble layer being the last child of linear1, and the cast fails if
		// anything is added after it.
		return (ProflashActivity.BubbleLinearLayout) linear1.getChildAt(linear1.getChildCount() - 1);
	}

	/** Launches the splash, lets its 3333 ms pass and names the activity that it started. */
	private static String startedAfterSplash() throws InterruptedException {
		ProflashActivity activity = Robolectric.setupActivity(ProflashActivity.class);
		// 4000 ms leaves a margin of over 600 ms past the 3333 ms delay.
		tick(4000);
		// The splash finishes itself when it moves on, so it does not stay beneath the activity it
		// started.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launchShowsSplashAndDrawsBubbles() throws Exception {
		ProflashActivity activity = Robolectric.setupActivity(ProflashActivity.class);
		LinearLayout linear1 = activity.findViewById(R.id.linear1);
		assertEquals(0xFF6A1B9A, ((ColorDrawable) linear1.getBackground()).getColor());
		GradientDrawable card = (GradientDrawable) activity.findViewById(R.id.linear2).getBackground();
		assertEquals(0xFFFFFFFF, card.getColor().getDefaultColor());
		TextView title = activity.findViewById(R.id.textview11);
		assertEquals(activity.getString(R.string.app_name), title.getText().toString());
		assertEquals(3f, title.getShadowRadius(), 0f);
		// 1500 ms gives the timer time to spawn at least one bubble before the layer is read.
		tick(1500);
		assertFalse(drawnAlphas(bubbleLayer(activity)).isEmpty());
	}

	@Test
	public void splashOpensLoginWhenSignedOutAndSdproWhenSignedIn() throws Exception {
		assertEquals(LoginActivity.class.getName(), startedAfterSplash());
		// The shared instance keeps this user until the After method signs out, so the second
		// splash sees a signed-in user.
		FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser() {});
		assertEquals(SdproActivity.class.getName(), startedAfterSplash());
	}

	@Test
	public void backWithinTheSplashOpensNothingAndStopsTheBubbles() throws Exception {
		ActivityController<ProflashActivity> controller = Robolectric.buildActivity(ProflashActivity.class).setup();
		ProflashActivity activity = controller.get();
		// Back before the delay, followed by a full teardown, must cancel both the pending start
		// and the bubble timer.
		activity.onBackPressed();
		controller.pause().stop().destroy();
		tick(4000);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Two reads taken 500 ms apart must match, which shows that no tick moved or faded a
		// bubble after destroy.
		List<Integer> alphas = drawnAlphas(bubbleLayer(activity));
		tick(500);
		assertEquals(alphas, drawnAlphas(bubbleLayer(activity)));
	}

	/** The title and card fill most of a 180 dp high window, leaving the layer under 24 dp. */
	@Test
	@Config(qualifiers = "w320dp-h180dp")
	public void aShortWindowSpawnsNoBubbleInsteadOfCrashing() throws Exception {
		ProflashActivity activity = Robolectric.setupActivity(ProflashActivity.class);
		tick(1500);
		// The layer draws one circle per bubble, so an empty list means that none was spawned.
		assertTrue(drawnAlphas(bubbleLayer(activity)).isEmpty());
	}

	@Test
	public void bubblesStayFewAndFadeWithinRangeAndSpentOnesLeave() throws Exception {
		ProflashActivity activity = Robolectric.setupActivity(ProflashActivity.class);
		List<Integer> alphas = null;
		// The first 20 bubbles spawn within about 3.5 s and the slowest lives 128 ticks of 50 ms
		// (6.4 s), so by 12 s bubbles that were never dropped would fill all 20 places, spent.
		for (int tick = 0; tick < 240; tick++) {
			tick(50);
			alphas = drawnAlphas(bubbleLayer(activity));
			// No more than 20 bubbles may be drawn at once.
			assertTrue(alphas.size() <= 20);
			for (int alpha : alphas) {
				assertTrue(alpha >= 0 && alpha <= 255);
			}
		}
		// A spent bubble is left with an alpha of 5 at most; a bright one is new.
		assertTrue(alphas.stream().anyMatch(alpha -> alpha > 127));
	}

	@Test
	public void checkedItemPositionsHoldOnlyCheckedOnes() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Checking and then unchecking position 3 leaves a false entry in the SparseBooleanArray,
		// which the method must skip.
		list.setItemChecked(1, true);
		list.setItemChecked(3, true);
		list.setItemChecked(3, false);
		// The activity is built but never created, because the method needs only the list and not
		// the layout.
		ProflashActivity activity = Robolectric.buildActivity(ProflashActivity.class).get();
		// Positions come back as doubles, so position 1 appears as 1.0.
		assertEquals(Arrays.asList(1.0), activity.getCheckedItemPositionsToArray(list));
	}
}

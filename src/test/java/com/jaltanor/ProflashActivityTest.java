package com.jaltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProflashActivityTest {

	/** The alphas of the circles that the bubble layer draws now. */
	private static List<Integer> drawnAlphas(ProflashActivity.BubbleLinearLayout layer) {
		final List<Integer> alphas = new ArrayList<>();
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
		shadowOf(Looper.getMainLooper()).idle();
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
		ProflashActivity.BubbleLinearLayout layer =
			(ProflashActivity.BubbleLinearLayout) linear1.getChildAt(linear1.getChildCount() - 1);
		tick(1500);
		assertFalse(drawnAlphas(layer).isEmpty());
	}
}

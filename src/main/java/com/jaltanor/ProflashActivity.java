/*
 * Splash screen that shows animated bubbles for about three seconds, then opens SdproActivity if
 * Firebase reports a signed-in user and LoginActivity otherwise. onCreate looks up the views and
 * Firebase, then initializeLogic puts two tasks on the one Timer. A one-shot task decides where to
 * go after 3333 ms. A repeating task moves, fades, removes and spawns bubbles held by a
 * BubbleLinearLayout that sits inside linear1. Both tasks run their work on the UI thread, so the
 * bubble list is only touched from there.
 */
package com.jaltanor;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ProflashActivity extends AppCompatActivity {
	
	/**
	 * A single Timer runs both tasks on one background thread, in the order they fall due;
	 * cancelling it in onDestroy stops both at once.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear1;
	private TextView textview11;
	private LinearLayout linear44;
	private LinearLayout linear2;
	private LinearLayout linear43;
	private LinearLayout linear35;
	private LinearLayout lisan;
	private LinearLayout linear37;
	private LinearLayout linear39;
	private LinearLayout linear41;
	private TextView textview2;
	private ImageView imageview16;
	private LinearLayout linear36;
	private TextView textview6;
	private ImageView imageview12;
	private LinearLayout linear34;
	private TextView textview3;
	private ImageView imageview11;
	private LinearLayout linear38;
	private TextView textview5;
	private ImageView imageview13;
	private LinearLayout linear40;
	private TextView textview8;
	private ImageView imageview14;
	private LinearLayout linear42;
	private TextView textview7;
	private ImageView imageview15;
	
	/**
	 * This field is assigned twice, first the navigation task and then the bubble task; the Timer
	 * still holds both once they are scheduled.
	 */
	private TimerTask timer;
	private FirebaseAuth auth;
	private OnCompleteListener<AuthResult> _auth_create_user_listener;
	private OnCompleteListener<AuthResult> _auth_sign_in_listener;
	private OnCompleteListener<Void> _auth_reset_password_listener;
	/**
	 * Only the navigation task uses this Intent; it sets the target class just before starting it.
	 */
	private Intent intent = new Intent();
	private ObjectAnimator animator1 = new ObjectAnimator();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.proflash);
		// The default FirebaseApp has to exist before initialize calls FirebaseAuth.getInstance(),
		// which is why this call comes first.
		FirebaseApp.initializeApp(this);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		textview11 = findViewById(R.id.textview11);
		linear44 = findViewById(R.id.linear44);
		linear2 = findViewById(R.id.linear2);
		linear43 = findViewById(R.id.linear43);
		linear35 = findViewById(R.id.linear35);
		lisan = findViewById(R.id.lisan);
		linear37 = findViewById(R.id.linear37);
		linear39 = findViewById(R.id.linear39);
		linear41 = findViewById(R.id.linear41);
		textview2 = findViewById(R.id.textview2);
		imageview16 = findViewById(R.id.imageview16);
		linear36 = findViewById(R.id.linear36);
		textview6 = findViewById(R.id.textview6);
		imageview12 = findViewById(R.id.imageview12);
		linear34 = findViewById(R.id.linear34);
		textview3 = findViewById(R.id.textview3);
		imageview11 = findViewById(R.id.imageview11);
		linear38 = findViewById(R.id.linear38);
		textview5 = findViewById(R.id.textview5);
		imageview13 = findViewById(R.id.imageview13);
		linear40 = findViewById(R.id.linear40);
		textview8 = findViewById(R.id.textview8);
		imageview14 = findViewById(R.id.imageview14);
		linear42 = findViewById(R.id.linear42);
		textview7 = findViewById(R.id.textview7);
		imageview15 = findViewById(R.id.imageview15);
		auth = FirebaseAuth.getInstance();
		
		_auth_create_user_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _task) {
				
			}
		};
		
		_auth_sign_in_listener = new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> _task) {
				
			}
		};
		
		_auth_reset_password_listener = new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> _task) {
				
			}
		};
	}
	
	private void initializeLogic() {
		
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The user is checked when the task fires, not in onCreate, so a sign-in
						// state restored during the delay is still seen. CLEAR_TOP plus finish()
						// keeps the splash screen off the back stack in both branches.
						if (FirebaseAuth.getInstance().getCurrentUser() != null) {
							intent.setClass(getApplicationContext(), SdproActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
						else {
							intent.setClass(getApplicationContext(), LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					}
				});
			}
		};
		_timer.schedule(timer, 3333);
		// The padding is 12 dp converted to whole pixels and is used as the spawn margin, and the
		// bubble paint is opaque white. The layer fills linear1, whose purple background shows
		// through it.
		final BubbleLinearLayout bubbleLayout = new BubbleLinearLayout(this, (int) (getDip(12)), 0xFFFFFFFF);
		bubbleLayout.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linear1.addView(bubbleLayout);
		linear1.setBackgroundColor(0xFF6A1B9A);
		timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bubbleLayout.getBubbleCount() > 0) {
							// The count is read again on every pass because bubbles are removed
							// inside the loop.
							for(int _index = 0; _index < bubbleLayout.getBubbleCount(); _index++) {
								if (bubbleLayout.getBubbleAt(_index).z >= 510) {
									// After a removal the next bubble slides down into the same
									// index, so _index is decremented to avoid skipping it.
									bubbleLayout.removeBubble(_index);
									_index--;
								}
								else {
									// The heading is rot + 180 degrees, and the step is speed / 2
									// in integer math, so 2 to 5 px. For example, rot 0 with speed
									// 7 gives sin 180 = 0 and cos 180 = -1, so x stays put and y
									// drops by 3 px each tick, moving the bubble up.
									bubbleLayout.getBubbleAt(_index).x = bubbleLayout.getBubbleAt(_index).x - Math.sin(Math.toRadians(bubbleLayout.getBubbleAt(_index).rot + 180)) * (bubbleLayout.getBubbleAt(_index).speed / 2);
									bubbleLayout.getBubbleAt(_index).y = bubbleLayout.getBubbleAt(_index).y + Math.cos(Math.toRadians(bubbleLayout.getBubbleAt(_index).rot + 180)) * (bubbleLayout.getBubbleAt(_index).speed / 2);
									// z acts as the bubble's age. Up to 255 it fades in by speed
									// per tick, capped at 255, and past 255 it fades out, floored
									// at 0.
									if (bubbleLayout.getBubbleAt(_index).z > 255) {
										bubbleLayout.getBubbleAt(_index).alpha = bubbleLayout.getBubbleAt(_index).alpha - bubbleLayout.getBubbleAt(_index).speed;
										if (bubbleLayout.getBubbleAt(_index).alpha < 0) {
											bubbleLayout.getBubbleAt(_index).alpha = 0;
										}
									}
									else {
										bubbleLayout.getBubbleAt(_index).alpha = bubbleLayout.getBubbleAt(_index).alpha + bubbleLayout.getBubbleAt(_index).speed;
										if (bubbleLayout.getBubbleAt(_index).alpha > 255) {
											bubbleLayout.getBubbleAt(_index).alpha = 255;
										}
									}
									// z grows by speed each tick until it reaches 510, so a bubble
									// with speed 10 lives 51 ticks, about 2.5 s at 50 ms, and one
									// with speed 4 lives about 6.4 s.
									bubbleLayout.getBubbleAt(_index).z = bubbleLayout.getBubbleAt(_index).z + bubbleLayout.getBubbleAt(_index).speed;
									// This check runs after the increment so that a bubble
									// reaching 510 is dropped in the same tick instead of being
									// drawn once more.
									if (bubbleLayout.getBubbleAt(_index).z >= 510) {
										bubbleLayout.removeBubble(_index);
										_index--;
									}
								}
							}
							// The layer is only redrawn when bubbles exist; addBubble invalidates
							// on its own.
							bubbleLayout.invalidate();
						}
						// getRandom(1, 10) > 5 is true for 6 to 10, so half the ticks, about 10
						// per second, try to spawn while fewer than 20 bubbles exist.
						if (bubbleLayout.getBubbleCount() < 20 && getRandom(1, 10) > 5) {
							bubbleLayout.addBubble();
						}
					}
				});
			}
		};
		// Runs every 50 ms after a 100 ms delay. It shares the Timer thread with the 3333 ms
		// navigation task, and both hand their work to the UI thread. onDestroy cancels both.
		_timer.scheduleAtFixedRate(timer, 100, 50);
		// Gives linear2 a white background with 25 px corners and 25 px elevation.
		_CardView("#ffffff", 25, 25, linear2);
		textview11.setShadowLayer(3, 1, 1, 0xFF000000);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the navigation task could still start an activity after this one is
		// destroyed, and the bubble task would keep posting to the UI thread.
		_timer.cancel();
	}
	
	/**
	 * Color.parseColor throws on a malformed hex string, and that call is outside the try. Only
	 * setElevation is guarded and limited to API 21 and up, and both sizes are cast to int pixels.
	 */
	private void _CardView(final String _bg_hex, final double _corner, final double _elevation, final View _view) {
		GradientDrawable radiusDrawable = new GradientDrawable();
		radiusDrawable.setColor(Color.parseColor(_bg_hex));
		radiusDrawable.setCornerRadius((int)_corner);
		_view.setBackground(radiusDrawable);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) _view.setElevation((int)_elevation);
		} catch (Exception e) {
		}
	}
	
	
	private void _lib() {
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels without rounding, for example 12 dp at density 2.0 gives 24.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	
	/**
	 * A transparent vertical LinearLayout that draws its own bubble list as circles in onDraw. The
	 * activity's repeating task changes the list through the private accessors and then calls
	 * invalidate to trigger a redraw.
	 */
	public class BubbleLinearLayout extends LinearLayout {
				
				private Paint paint = new Paint();
				
				private ArrayList<BubbleChild> bubbles = new ArrayList<BubbleChild>();
				
				/**
				 * The inset in pixels that spawn points keep from every edge.
				 */
				private int padding = 0;
				
				public BubbleLinearLayout(Context _parent, int _padding, int _color) {
					super(_parent);
					this.setOrientation(LinearLayout.VERTICAL);
					paint.setColor(_color);
					padding = _padding;
					this.setBackgroundColor(0x00000000);
				}
				
				@Override
				protected void onDraw(Canvas canvas) {
					for(int _index = 0; _index < bubbles.size(); _index++) {
						// All bubbles share one Paint, so the alpha is set again before each
						// circle is drawn.
						paint.setAlpha(bubbles.get(_index).alpha);
						canvas.drawCircle((float)(bubbles.get(_index).x), (float)(bubbles.get(_index).y), bubbles.get(_index).size, paint);
					}
					
				}
				
				private void addBubble() {
					BubbleChild child = new BubbleChild();
					// nextInt needs a positive bound, so width and height must each be at least 2
					// * padding. Before layout, or in a short window, the layer is smaller: no
					// bubble spawns then.
					if (this.getWidth() < 2 * padding || this.getHeight() < 2 * padding) return;
					// The centre is picked within [padding, size - padding] on each axis,
					// inclusive, so with a 24 px padding on a 1080 px width, x lies between 24 and
					// 1056.
					child.x = getRandom(padding, this.getWidth() - padding);
					child.y = getRandom(padding, this.getHeight() - padding);
					child.z = 0;
					child.alpha = 0;
					// The direction is a whole number of degrees from 0 to 360 inclusive, so 0 and
					// 360 give the same heading.
					child.rot = getRandom(0, 360);
					child.speed = getRandom(4, 10);
					// The radius is a random whole number of pixels between 3 dp and 9 dp, using
					// this class's int getDip.
					child.size = getRandom(getDip(3), getDip(9));
					bubbles.add(child);
					this.invalidate();
				}
				
				private void removeBubble(int _pos) {
					bubbles.remove(_pos);
				}
				
				private int getBubbleCount() {
					return bubbles.size();
				}
				
				private BubbleChild getBubbleAt(int _pos) {
					return bubbles.get(_pos);
				}
				
				private int getRandom(final int _min, final int _max) {
					java.util.Random random = new java.util.Random();
					return random.nextInt(_max - _min + 1) + _min;
				}
				
				
				// Convert dp to int (pixels)
				private int getDip(int _input) {
					// The cast drops the fraction, so 3 dp at density 1.5 gives 4 px rather than
					// 4.5.
					return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
				}
				
				/**
				 * One bubble. x and y are its centre in pixels, z is its age from 0 up to 510,
				 * alpha runs from 0 to 255, rot is its heading in degrees, speed is its step per
				 * tick, and size is its radius in pixels.
				 */
				public class BubbleChild {
					
					private double x = 0;
					private double y = 0;
					private double z = 0;
					private double range = 0;
					private int base = 0;
					private int rot = 0;
					private int size;
					private int alpha = 0;
					private int speed = 0;
					
				}
				
			}
}

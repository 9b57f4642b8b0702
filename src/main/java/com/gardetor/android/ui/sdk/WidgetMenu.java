/*
 * Shows a draggable floating quick-menu button over the current activity, with a strip of
 * sub-buttons that opens beside it. show builds the overlay through createView, which inflates the
 * layout, wires the buttons and places the main button by a pos code; hide only sets it GONE. The
 * main button's touch listener tells a tap from a drag by time and distance: a tap toggles the
 * strip beside the button, and a drag moves the button and closes the strip. setWrapSubButtons
 * picks the visible sub-buttons from login state and game options, and the shared click listener
 * calls into Pgmp2Sdk and then closes the strip.
 */
package com.gardetor.android.ui.sdk;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;

import lorrevex.util.Utils;

public class WidgetMenu {
	
	/**
	 * Singleton start
	 */
	private static class Singleton {
		/**
		 * The holder class is initialised on the first getInstance call, and the JVM runs that
		 * initialisation once, so every caller gets the same instance.
		 */
		private static final WidgetMenu instance = new WidgetMenu(); 
	}
	
	private WidgetMenu() {
		
	}
	
	public static WidgetMenu getInstance() {
		return Singleton.instance;
	}
	/**
	 * Singleton end
	 */
	
	/**
	* @see variables
	*/
	private View viewWidget = null;
	/**
	 * These view fields are overwritten by every createView call, so the listeners always act on
	 * the newest overlay's views.
	 */
	private ImageButton ibtnWidgetMain = null;
	private LinearLayout wrapWidgetSubButtons = null;	
	private ImageButton ibtnWidgetLogin = null;
	private ImageButton ibtnWidgetNotice = null;	
	private ImageButton ibtnWidgetCSCenter = null;
	private ImageButton ibtnWidgetNaverCafePlug = null;	
	private ImageButton ibtnWidgetPopupList = null;
	/**
	* @see Quick menu button
	*/
	private final int MAX_CLICK_DURATION = 250;
	/**
	 * The duration limit is in milliseconds; the distance limit is in dp, because
	 * quickMenuDistance converts its result before the comparison.
	 */
	private final int MAX_CLICK_DISTANCE = 80;
	/**
	 * Written on ACTION_DOWN and read later by both the ACTION_UP tap test and the ACTION_MOVE
	 * drag delay.
	 */
	private long quickMenuPressStartTime = 0;
	private float quickMenuPressedX = 0;
	private float quickMenuPressedY = 0;	
	/**
	* @Quick menu button (X, Y) position
	*/
	public final int POS_LEFT_TOP = 100;
	public final int POS_LEFT_MIDDLE = 110;
	/**
	 * The literal 000 is octal zero, so a pos of 0 selects left-bottom. These are instance fields,
	 * so they are read through getInstance.
	 */
	public final int POS_LEFT_BOTTOM = 000;
	public final int POS_RIGHT_TOP = 200;
	public final int POS_RIGHT_MIDDLE = 210;
	public final int POS_RIGHT_BOTTOM = 220;

	
	/**
	 * The overlay is built and attached once per activity. Later calls on the same activity just
	 * make it visible again, so a different pos has no effect there; a new current activity gets
	 * its own overlay.
	 */
	protected void show(int pos) {
		try {			
			if(viewWidget != null && viewWidget.getContext() == PgpLink.getCurAct()) {
				if(!viewWidget.isShown()) {
					viewWidget.setVisibility(View.VISIBLE);
				}
				return;
			} else {
				// createView returns null when there is no current activity. An overlay built for
				// an earlier activity stays attached there; only the reference moves to the new
				// one.
				viewWidget = createView(pos);
			}
	
			// A full-size overlay lets the main button's parent-alignment rules reach the screen
			// edges and gives the drag code its width and height bounds.
			RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	
			// A failure to attach is printed and ends the call. The overlay is still kept in
			// viewWidget, so the next show on the same activity only changes its visibility.
			try		{ PgpLink.getCurAct().addContentView(viewWidget, pm);		} 
			catch(Exception e2)	{ e2.printStackTrace(); return; }
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	/**
	* @Quick menu Hide 
	*/	
	protected void hide() {
		try{
			// Only the visibility changes, so the button's dragged position and the strip state
			// survive until show makes the overlay visible again.
			if(viewWidget != null) {
				viewWidget.setVisibility(View.GONE);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	* @Create quick menu View
	*/
	private View createView(int pos) {

		View vwWidgetTmp = null;
	
		try {
			// Without a current activity nothing is inflated and null is returned.
			if(PgpLink.getCurAct() != null) {
				LayoutInflater inflater = PgpLink.getCurAct().getLayoutInflater();

				vwWidgetTmp = inflater.inflate(  PgpLink.getResourceIdToLayout("pgmp_common_view_widget")    , null);

				if(vwWidgetTmp != null) {
					// Ids are looked up by resource name at runtime. The main button and the strip
					// are both needed for any wiring, while each sub-button is optional.
					ibtnWidgetMain = (ImageButton)vwWidgetTmp.findViewById(PgpLink.getResourceId("ibtnWidgetMain"));
					wrapWidgetSubButtons = (LinearLayout)vwWidgetTmp.findViewById(PgpLink.getResourceId("wrapWidgetSubButtons"));
					
					ibtnWidgetLogin = (ImageButton)vwWidgetTmp.findViewById(PgpLink.getResourceId("ibtnWidgetLogin"));
					ibtnWidgetNotice = (ImageButton)vwWidgetTmp.findViewById(PgpLink.getResourceId("ibtnWidgetNotice"));
					ibtnWidgetCSCenter = (ImageButton)vwWidgetTmp.findViewById(PgpLink.getResourceId("ibtnWidgetCSCenter"));
					ibtnWidgetNaverCafePlug = (ImageButton)vwWidgetTmp.findViewById(PgpLink.getResourceId("ibtnWidgetNaverCafePlug"));
					ibtnWidgetPopupList = (ImageButton)vwWidgetTmp.findViewById(PgpLink.getResourceId("ibtnWidgetPopupList"));

					/**
					* @see Quick menu button (X, Y) position
					*/
					if(ibtnWidgetMain != null && wrapWidgetSubButtons != null) {
						
						// The cast needs the main button's parent in the layout to be a
						// RelativeLayout. Any exception lands in the catch below, and the inflated
						// view is still returned half-wired.
						RelativeLayout.LayoutParams rlpTmpParam = (RelativeLayout.LayoutParams)ibtnWidgetMain.getLayoutParams();
						
						/*
						 * Left
						 */
						if(pos == POS_LEFT_TOP) {
							// In the middle cases the side rule fixes the horizontal position, so
							// CENTER_IN_PARENT only contributes the vertical centering.
							rlpTmpParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);	
							rlpTmpParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);	
						} else if(pos == POS_LEFT_MIDDLE) {							
							rlpTmpParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);			
							rlpTmpParam.addRule(RelativeLayout.CENTER_IN_PARENT);
						} else if(pos == POS_LEFT_BOTTOM) {
							rlpTmpParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);		
							rlpTmpParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
						} 
						/*
						 * Right
						 */
						else if(pos == POS_RIGHT_TOP) {
							rlpTmpParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	
							rlpTmpParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);	
						} else if(pos == POS_RIGHT_MIDDLE) { 		
							rlpTmpParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	
							rlpTmpParam.addRule(RelativeLayout.CENTER_IN_PARENT);
						} else if(pos == POS_RIGHT_BOTTOM) {
							rlpTmpParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	
							rlpTmpParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
						}

						// A pos matching none of the six constants adds no rule, so the button
						// keeps the placement given by the layout.
						ibtnWidgetMain.setLayoutParams(rlpTmpParam);
		
						
							
						/**
						* @see Set QuickMenu Button Status by drawable resource id.
						*/							
						ibtnWidgetMain.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_btn_main_normal"));	
						// The strip starts closed, and the same call already hides any sub-button
						// that the login state or options rule out.
						this.setWrapSubButtons(false);
						
						// The main button has no click listener; taps are detected by hand in the
						// touch listener.
						ibtnWidgetMain.setOnTouchListener(setOnTouchMainButton);
														
						if(ibtnWidgetLogin != null) {

							ibtnWidgetLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_icon_login"));
							// Every sub-button shares one listener, which dispatches on the
							// clicked view's id.
							ibtnWidgetLogin.setOnClickListener(setOnClick);
						}
						
						if(ibtnWidgetNotice != null) {
							
							ibtnWidgetNotice.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_icon_notice"));
							ibtnWidgetNotice.setOnClickListener(setOnClick);
						}
						if(ibtnWidgetCSCenter != null) {

							ibtnWidgetCSCenter.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_icon_cscenter"));
							ibtnWidgetCSCenter.setOnClickListener(setOnClick);
						}
						if(ibtnWidgetNaverCafePlug != null) {
							ibtnWidgetNaverCafePlug.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_icon_naver_cafe"));
							ibtnWidgetNaverCafePlug.setOnClickListener(setOnClick);
						}						
						
						if(ibtnWidgetPopupList != null) {
							 ibtnWidgetPopupList.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_icon_popuplist"));

							 ibtnWidgetPopupList.setOnClickListener(setOnClick);
						}
					}
					
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			
			// The full stack trace is logged only when the SDK runs in debug mode.
			if(Pgmp2Sdk.getInstance().isDebug()) { Log.e("PGMP2SDK", "PGMP2SDK, error : " + Utils.printStackTraceToString(e)); }
		}
		
		return vwWidgetTmp;
	}
	
	    /**
	    * @see Quick menu button Touch Listener
	    * @see Quick menu ibtnWidgetMain button action control.
	    */	
			private View.OnTouchListener setOnTouchMainButton = new View.OnTouchListener() {
				
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
									
				if(ev.getAction() == MotionEvent.ACTION_DOWN) {
					// The down position is taken relative to the button, and ACTION_UP measures
					// the release in that same frame.
					quickMenuPressStartTime = System.currentTimeMillis();

					quickMenuPressedX = ev.getX();
            		quickMenuPressedY = ev.getY();
            		
				} else if(ev.getAction() == MotionEvent.ACTION_UP) {
					if(viewWidget != null && ibtnWidgetMain != null && wrapWidgetSubButtons != null) {
						long pressDuration = System.currentTimeMillis() - quickMenuPressStartTime;

		                // For example, a press at (10, 10) released at (40, 50) after 120 ms moved
		                // 50 px. At density 2.0 that is 25 dp, under 80, so it counts as a tap. If
		                // there is no current activity the distance is 0, so only the time limit
		                // applies.
		                if((pressDuration < MAX_CLICK_DURATION) && (quickMenuDistance(quickMenuPressedX, quickMenuPressedY, ev.getX(), ev.getY()) < MAX_CLICK_DISTANCE)) {              
		                    boolean isLeftArea = false;
		                    
		                    // A tap toggles the strip: an open strip closes, and a closed one is
		                    // placed and opened.
		                    if(wrapWidgetSubButtons.isShown()) {
		                    	setWrapSubButtons(false);
		                    } else {
		                    	
		                    	/**
			                     * @see Quick menu Rawx position
			                     */
			                    if (viewWidget.getWidth() / 2 > ev.getRawX()) { 
			                    	// The raw screen X of the touch is compared with half the
			                    	// overlay width to choose the side that opens.
			                    	isLeftArea = true;
			                    } else { 
			                    	isLeftArea = false;
			                    }
			                    
			                    /**
			                     * @see Sub buttons position next to the main button
			                     */
			                    int x_cord = (int)ibtnWidgetMain.getX();
			                    // The strip's top is aligned with the main button's top on either
			                    // side.
			                    int y_cord = (int)ibtnWidgetMain.getY();
			                    
			                    if(isLeftArea) {
			                    	// On the left half, the strip starts at the button's right
			                    	// edge.
			                    	x_cord += ibtnWidgetMain.getWidth();
			                    } else {
			                    	// For example, a main button at x=1000 with a 300 px wide
			                    	// strip places the strip at x=700, ending at the button's left
			                    	// edge. The strip is measured, as it has no width while hidden.
			                    	wrapWidgetSubButtons.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			                    	x_cord -= wrapWidgetSubButtons.getMeasuredWidth();
			                    }

			                    wrapWidgetSubButtons.setX(x_cord);
			                    wrapWidgetSubButtons.setY(y_cord);
			                    
			                    setWrapSubButtons(true);
		                    }
		                }
					}
					
				} else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
					/**
					* @see Quick menu Button move(Drag) pixel position setup 
					*/
					if(viewWidget != null && (System.currentTimeMillis() - quickMenuPressStartTime) >= (MAX_CLICK_DURATION / 2) ) {
						
						// A drag starts only after at least 125 ms since the down event (250 / 2
						// in integer division). Raw screen coordinates are used here because
						// view-local ones shift as the button moves.
						int x_cord = (int)ev.getRawX();
	                    int y_cord = (int)ev.getRawY();
	                    
						// Past the overlay's right or bottom edge the button is pinned inside it,
						// against that edge. Otherwise it is shifted by half its size so it stays
						// centered under the finger.
						if (x_cord > viewWidget.getWidth()) { 
							x_cord = viewWidget.getWidth() - v.getWidth();
						} else { 
							x_cord = x_cord - (v.getWidth() / 2);
						}
						
						if (y_cord > viewWidget.getHeight()) { 
							y_cord = viewWidget.getHeight() - v.getHeight();
						} else { 
							y_cord = y_cord - (v.getHeight() / 2);
						}
						
						v.setX(x_cord);
	                    v.setY(y_cord);	                    
	                    
	                    // Any drag step closes the strip, since its position was computed against
	                    // the button's old spot.
	                    setWrapSubButtons(false);
					}
				}
					
				// Returning true for every action consumes the whole gesture, so later MOVE and UP
				// events keep arriving here.
				return true;			
			}
		};

			
		/**
		* @Distance between two touch points, in dp.
		*/	
		private float quickMenuDistance(float x1, float y1, float x2, float y2) {
			// Straight-line distance between the down point and the up point, in pixels, before
			// the dp conversion.
			float Px = x1 - x2; 
			float Py = y1 - y2; 
			float dist = (float)Math.sqrt(Px * Px + Py * Py);
			
			return quickMenuPxToDp(dist);
		}
		
		/**
		* @Convert pixels to dp; 0 when there is no current activity.
		*/	
		private float quickMenuPxToDp(float px) {
			float Result = 0;
	
			if(PgpLink.getCurAct() != null) {
				// For example, 240 px at density 3.0 gives 80 dp, which already fails the strict
				// under-80 tap test.
				Result = px / PgpLink.getCurAct().getResources().getDisplayMetrics().density;
			}
			
			return Result;
		}
		
		
		/**
		 * Recomputes which sub-buttons are visible, then opens or closes the strip and swaps the
		 * main button's image to match.
		 */
		private void setWrapSubButtons(boolean isShown) {
			
			try {
				
				// Every sub-button is hidden first, so one that a change in login state no longer
				// allows is not left showing.
				if(ibtnWidgetLogin != null) {
					ibtnWidgetLogin.setVisibility(View.GONE);
				}
				if(ibtnWidgetNotice != null) {
					ibtnWidgetNotice.setVisibility(View.GONE);
				}
				if(ibtnWidgetCSCenter != null) {
					ibtnWidgetCSCenter.setVisibility(View.GONE);
				}
				if(ibtnWidgetNaverCafePlug != null) {
					ibtnWidgetNaverCafePlug.setVisibility(View.GONE);
				}
				if(ibtnWidgetPopupList != null) {
					ibtnWidgetPopupList.setVisibility(View.GONE);
				}
				
				
				InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
				
				// Without init data, an option map, the strip or the main button, all sub-buttons
				// stay hidden, and the strip and main image keep their current state.
				if(initGameVO != null && initGameVO.getGameOptionMap() != null && wrapWidgetSubButtons != null && ibtnWidgetMain != null) {
					/**
					* @see Login 처리 되었을경우
					*/	
					if(Pgmp2Sdk.getInstance().isLogined()) {
						 // When logged in, CS center and cafe always show, and the popup list
						 // shows only when its option equals 1.
						 if(ibtnWidgetCSCenter != null) {
							 ibtnWidgetCSCenter.setVisibility(View.VISIBLE);
						 }
						 
						 if(ibtnWidgetNaverCafePlug != null) {
							 ibtnWidgetNaverCafePlug.setVisibility(View.VISIBLE);
						 }
						 
						 if(ibtnWidgetPopupList != null && initGameVO.getGameOptionMap().getInt("android_use_quickmenu_popup") == 1) {
							 ibtnWidgetPopupList.setVisibility(View.VISIBLE);
						 }
					/**
					*	@see 비 로그인 일 경우 
					*/	
					} else {
						if(ibtnWidgetLogin != null) {
							// When logged out, login always shows, and notice shows only when its
							// option equals 1.
							ibtnWidgetLogin.setVisibility(View.VISIBLE);
						}
						if(ibtnWidgetNotice != null && initGameVO.getGameOptionMap().getInt("android_use_quickmenu_notice") == 1) {
							ibtnWidgetNotice.setVisibility(View.VISIBLE);
						}
					}
					
					 /**
					  * @see Quick menu Button VISIBLE or GONE
					  */							
					 if(isShown) {
						 wrapWidgetSubButtons.setVisibility(View.VISIBLE);
						 // The pressed image marks the open state; the normal image below marks it
						 // closed.
						 ibtnWidgetMain.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_btn_main_press"));
					 } else {
						 wrapWidgetSubButtons.setVisibility(View.GONE);
						 ibtnWidgetMain.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_btn_main_normal"));
					 }
				}
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		* @see pgmp_common_view_widget.xml
		* @Quick menu click listener 
		*/
		View.OnClickListener setOnClick = new View.OnClickListener() {
			// Ids are resolved by name on each click and tested in turn, so at most one action
			// runs. Each action calls the SDK and then closes the strip; an unknown id does
			// nothing.
			@Override
			public void onClick(View vView) {
				
				/**
				 * @see Login button action
				 */	
				if(vView.getId() == PgpLink.getResourceId("ibtnWidgetLogin")) {
					Pgmp2Sdk.getInstance().gameStart();
					setWrapSubButtons(false);
				}
				/**
				 * @see Notice button action
				 */					
				else if(vView.getId() == PgpLink.getResourceId("ibtnWidgetNotice")) {
					Pgmp2Sdk.getInstance().openBoardNotice();
					setWrapSubButtons(false);
				}
				/**
				 * @see C.S button action
				 */
				else if(vView.getId() == PgpLink.getResourceId("ibtnWidgetCSCenter")) {
					Pgmp2Sdk.getInstance().openCSCenterAcitivity();
					setWrapSubButtons(false);
				}
				/**
				 * @see NaverCafePlug button action
				 */
				else if(vView.getId() == PgpLink.getResourceId("ibtnWidgetNaverCafePlug")) {
					Pgmp2Sdk.getInstance().openNaverCafeApp();
					setWrapSubButtons(false);
				}		
				/**
				 * @see Popup button action
				 */	
				else if(vView.getId() == PgpLink.getResourceId("ibtnWidgetPopupList")) {
					Pgmp2Sdk.getInstance().openPopupListActivity();
					setWrapSubButtons(false);
				}
			}
		};
	
}

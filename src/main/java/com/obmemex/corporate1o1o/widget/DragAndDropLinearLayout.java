/*
 * A LinearLayout whose children are reordered by long-press dragging. A long click records the
 * dragged child, its height including vertical margins and its slot, hides it and starts a
 * platform drag. Each child's drag listener reacts as the drag passes the middle of a sibling: it
 * animates the children in between by that height and updates their slots in viewToPos. When the
 * drag ends, translations are reset, the slot-ordered array is rebuilt and reported, and the
 * dragged child is moved to its new index. viewToPos is rebuilt from child indices on every
 * layout.
 */
package com.obmemex.corporate1o1o.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DragAndDropLinearLayout extends LinearLayout {
	protected static final String TAG = "DragAndDropLinearLayout";
	/**
	 * Set by a long click and cleared at drag end; null means no drag of ours is running.
	 */
	View draggedView;
	/**
	 * Height plus top and bottom margins, so one shift moves a sibling by exactly one row.
	 */
	int dragHeight;
	/**
	 * Slot of the dragged view, moved to the hovered slot after each reorder.
	 */
	int dragPosition;
	HashMap<View, Integer> viewToPos = new HashMap<View, Integer>();
	private boolean enableMyDrag = false;
	LongClickListener longClickListener = new LongClickListener();
	DragListener dragListener = new DragListener();

	private View[] views;

	AnimatorSet animatorSet;
	List<Animator> pendingAnimations = new LinkedList<Animator>();

	/**
	 * While true, location events start no further reorder.
	 */
	boolean reordering = false;

	IndexChangeListener indexChangeListener;

	GestureDetector gestureDetector = new GestureDetector(getContext(),
			new DragGestureListener(this));

	/**
	 * One-shot flag consumed by onInterceptTouchEvent.
	 */
	boolean interceptPending = false;

	public DragAndDropLinearLayout(Context context) {
		super(context);
	}

	public DragAndDropLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragAndDropLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	class LongClickListener implements View.OnLongClickListener {
		private LongClickListener() {
		}

		@Override
		public boolean onLongClick(View v) {
			// Returns true even when dragging is off or there are fewer than two children, so the
			// long click counts as handled either way.
			if (!enableMyDrag) {
				return true;
			}
			if (getChildCount() < 2) {
				return true;
			}
			draggedView = v;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
					.getLayoutParams();
			dragHeight = v.getMeasuredHeight() + params.topMargin
					+ params.bottomMargin;
			dragPosition = viewToPos.get(v);

			// Only the shadow is seen while dragging; the slot stays empty and siblings slide into
			// it.
			v.setVisibility(View.INVISIBLE);

			ClipData.Item item = new ClipData.Item("label");
			ClipData dragData = new ClipData("label",
					new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
			View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);

			v.startDrag(dragData, shadow, null, 0);

			return true;
		}
	}

	class DragListener implements View.OnDragListener {
		final DragAndDropLinearLayout layout = DragAndDropLinearLayout.this;

		private DragListener() {
		}

		@Override
		public boolean onDrag(View v, DragEvent event) {
			final int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				Log.d("haha", "drag start!!! " + reordering);
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				// Hovering the dragged view itself, or hovering during a reorder, changes nothing.
				if (v == draggedView) {
					break;
				}
				if (reordering) {
					break;
				}
				int pos = viewToPos.get(v);
				Log.d(TAG, "LOCATION:" + event.getY());

				// only reorder once the dragged view has crossed the middle of the hovered view
				boolean crossHalf;
				if (pos > dragPosition) {
					crossHalf = event.getY() + draggedView.getMeasuredHeight()
							/ 2 >= v.getMeasuredHeight() / 2;
				} else {
					crossHalf = event.getY() - draggedView.getMeasuredHeight()
							/ 2 <= v.getMeasuredHeight() / 2;
				}
				if (!crossHalf) {
					break;
				}
				reordering = true;
				// Example: dragPosition 1, hovered pos 3: the views in slots 2 and 3 move up by
				// dragHeight into slots 1 and 2, and dragPosition becomes 3. The hovered view
				// always matches, so playPendingAnimations has at least one animator.
				if (pos > dragPosition) {
					for (int i = 0; i < getChildCount(); i++) {
						View view = getChildAt(i);
						int i_pos = viewToPos.get(view);
						if (pos >= i_pos && i_pos > dragPosition) {
							Log.d(TAG, "view " + i + " pos " + i_pos + " go up");
							animateTranslationBy(view, -dragHeight);
							viewToPos.put(view, i_pos - 1);
						}
					}
				} else if (dragPosition > pos) {
					for (int i = 0; i < getChildCount(); i++) {
						View view = getChildAt(i);
						int i_pos = viewToPos.get(view);
						if (pos <= i_pos && i_pos < dragPosition) {
							Log.d(TAG, "view " + i + " pos " + i_pos
									+ " go down");
							animateTranslationBy(view, dragHeight);
							viewToPos.put(view, i_pos + 1);
						}
					}
				} else {
					break;
				}
				dragPosition = pos;

				playPendingAnimations();

				break;
			case DragEvent.ACTION_DRAG_EXITED:
				break;
			case DragEvent.ACTION_DROP:
				Log.d(TAG, "onDrop");
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				if (draggedView == null) {
					break;
				}
				if (null != animatorSet) {
					animatorSet.cancel();
				}
				final View dragview = draggedView;

				// The dragged view's slot is stored only now; during the drag it keeps its old
				// entry.
				viewToPos.put(dragview, dragPosition);

				views = new View[getChildCount()];
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Children are reset to their laid-out positions, because the reinsertion
					// below replaces the visual offsets.
					child.setTranslationY(0);
					int childPos = viewToPos.get(child);
					views[childPos] = child;
					if (draggedView == child) {
						Log.d(TAG, "this is dragview");
					}
					Log.d(TAG, child.getId() + " " + i + " view pos " + childPos
							+ ",tag:" + child.getTag());
					// The child in the slot just after the dragged view marks the target. dst
					// subtracts one when the dragged view lies before it, since removing the
					// dragged view shifts it down. Example: dragged index 0, target at i = 3 gives
					// dst 2.
					if (childPos == dragPosition + 1) {
						final int indexOfView = indexOfChild(draggedView);
						int dst;
						if (indexOfView > i) {
							dst = i;
						} else if (indexOfView < i) {
							dst = i - 1;
						} else {
							throw new RuntimeException(
									"drag==i!Please contact me.");
						}
						post(new ReinsertViewRunnable(this, dragview, dst));

					}

				}

				if (null != indexChangeListener) {
					indexChangeListener.onOrderChanged(views);
				}

				// In the last slot no child matches dragPosition + 1, so the dragged view is moved
				// to the end here.
				if (dragPosition == getChildCount() - 1) {
					removeView(draggedView);
					addView(draggedView, getChildCount());
					post(new ShowViewRunnable(this, dragview));
				}
				draggedView=null;

				break;
			default:
				break;
			}
			return true;
		}

	};

	@Override
	public void addView(View child) {
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Only children added while dragging is enabled get the listener, so setEnableMyDrag must
		// come first. The other addView overloads reach this one through ViewGroup.
		if (enableMyDrag) {
			child.setOnDragListener(dragListener);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Slots always restart as child indices after a layout.
		viewToPos.clear();
		for (int i = 0; i < getChildCount(); i++) {
			viewToPos.put(getChildAt(i), i);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first and the gesture detector sees it too. Returning true keeps
		// the whole gesture here.
		super.dispatchTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(interceptPending){
			interceptPending=false;
			return true;
		}else{
			return false;
		}
	}

	public void setEnableMyDrag(boolean enableMyDrag) {
		this.enableMyDrag = enableMyDrag;
	}

	public void setOnIndexChangeListener(IndexChangeListener indexChangeListener) {
		this.indexChangeListener = indexChangeListener;
	}

	public interface IndexChangeListener {
		public void onOrderChanged(View views[]);
	}

	public View[] getViews() {
		return views;
	}

	public HashMap<View, Integer> getViewToPos() {
		return viewToPos;
	}

	private void animateTranslationBy(View view, float translationY) {
		float y = view.getTranslationY();
		Animator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{y, y+translationY});
		pendingAnimations.add(animator);
	}

	private void playPendingAnimations() {
		animatorSet = new AnimatorSet();
		animatorSet.addListener(new DragAnimationEndListener(this));
		// Needs at least one pending animator. The first one anchors play() and the rest run with
		// it together.
		AnimatorSet.Builder builder = animatorSet.play(pendingAnimations.remove(0));
		for (int i = 0; i < pendingAnimations.size(); i++) {
			builder.with(pendingAnimations.get(i));
		}
		animatorSet.start();
		// The list is emptied for the next reorder.
		pendingAnimations.clear();
	}


}

package com.valtero.v7;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds key focus on the list itself; children are never given focus or scrolled into view by this
 * class.
 */
public class FocusableRecyclerView extends RecyclerView {

    public FocusableRecyclerView(Context context) {
        super(context);
    }

    public FocusableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true reports focus as handled without passing it to any child.
     */
    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Mantener el foco en el RecyclerView
        return true;
    }

    /**
     * Skipping super means the list neither records the focused child nor scrolls toward it.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        // Evitar que los hijos roben el foco
        // No llamar a super aquí para evitar que el foco se mueva a un hijo
    }

    /**
     * Returning false refuses every child request to scroll a rectangle on screen.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        return false;
    }
}

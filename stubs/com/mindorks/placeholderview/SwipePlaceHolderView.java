// Stand-in for the placeholderview library's swipe cards (not served by any registry here): a
// stack of card objects whose class names its @Layout; the top ones are inflated and bound, and
// doSwipe hands the top card to its @SwipeIn or @SwipeOut method and shows the next.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cards leave only through doSwipe, with no drag gestures or animation, unlike the library's view,
 * and the decor is stored but never applied to the cards' padding or scale.
 */
public class SwipePlaceHolderView extends FrameLayout {
    int displayViewCount = 20;
    SwipeDecor decor = new SwipeDecor();
    private final List<Object> cards = new ArrayList<>();
    private final Map<Object, android.view.View> shown = new IdentityHashMap<>();

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeViewBuilder getBuilder() {
        return new SwipeViewBuilder(this);
    }

    public SwipePlaceHolderView addView(Object card) {
        cards.add(card);
        showTop();
        return this;
    }

    public void doSwipe(boolean swipeIn) {
        if (cards.isEmpty()) {
            return;
        }
        Object top = cards.remove(0);
        removeView(shown.remove(top));
        call(top, swipeIn ? SwipeIn.class : SwipeOut.class);
        showTop();
    }

    /** The top card is the last child, drawn above the others. */
    private void showTop() {
        for (int i = 0; i < cards.size() && i < displayViewCount; i++) {
            Object card = cards.get(i);
            if (!shown.containsKey(card)) {
                android.view.View view = LayoutInflater.from(getContext())
                        .inflate(card.getClass().getAnnotation(Layout.class).value(), this, false);
                try {
                    for (Field f : card.getClass().getDeclaredFields()) {
                        if (f.isAnnotationPresent(View.class)) {
                            f.setAccessible(true);
                            f.set(card, view.findViewById(f.getAnnotation(View.class).value()));
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                shown.put(card, view);
                addView(view, getChildCount() - i);
                call(card, Resolve.class);
            }
        }
    }

    private static void call(Object card, Class<? extends Annotation> annotation) {
        for (Method m : card.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(annotation)) {
                try {
                    m.setAccessible(true);
                    m.invoke(card);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}

package com.zcx.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Stand-in for the zcx helper library's view binder: fills the @BoundView fields of an object
 * (activity, fragment, holder) from a view tree.
 */
public class BoundViewHelper {

    public static View boundView(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound == null) {
                    continue;
                }
                View view = root.findViewById(bound.value());
                if (view == null) {
                    continue;
                }
                if (bound.isClick() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return root;
    }
}

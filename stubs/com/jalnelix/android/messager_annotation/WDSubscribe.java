// Stand-in for the maker's messager annotation library (com.jalnelix.android.messager_annotation),
// which can't be had: marks a method that WDMessager calls for a route.
package com.jalnelix.android.messager_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WDSubscribe {
    String route();
}

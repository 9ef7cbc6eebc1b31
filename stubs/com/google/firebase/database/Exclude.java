/*
 * Stand-in for com.google.firebase.database.Exclude (Firebase Realtime Database SDK),
 * written for this project: keeps a getter, setter or field out of the stored object.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}

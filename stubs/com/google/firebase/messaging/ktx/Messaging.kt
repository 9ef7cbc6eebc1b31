/*
 * Stand-in for the Firebase Cloud Messaging KTX extension (com.google.firebase.messaging.ktx),
 * written for this project. com.google.firebase.ktx.Firebase itself comes from firebase-common.
 */
package com.google.firebase.messaging.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.getInstance()

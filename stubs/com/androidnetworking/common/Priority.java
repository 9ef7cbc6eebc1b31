// Replacement for Fast Android Networking's Priority, written for this project (OkHttp has no
// request priorities, so the value is only recorded).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}

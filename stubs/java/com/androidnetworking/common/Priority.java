/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: a small
 * working replacement for the calls the app makes (a form POST answered with a JSON object).
 */
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}

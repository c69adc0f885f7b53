/*
 * An empty activity that the splash opens once a user is signed in.
 */
package com.jaltanor;

import androidx.appcompat.app.AppCompatActivity;

public class SdproActivity extends AppCompatActivity {
}

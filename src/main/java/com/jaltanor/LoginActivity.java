/*
 * An empty activity that the splash opens when nobody is signed in.
 */
package com.jaltanor;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
}

/*
 * Stand-in for the Realtek support library's base of its Bluetooth scanner pages, which no registry
 * serves; the app only needs it as the pages' type.
 */
package com.realsil.sdk.support.scanner;

import androidx.appcompat.app.AppCompatActivity;

public class BaseBluetoothScannerActivity extends AppCompatActivity {
}

package com.trumpcardgame.rang;

import android.app.Activity;

/**
 * The chip store screen that Buy Chips opens.
 */
public class Store extends Activity
{
}

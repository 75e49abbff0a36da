package com.galvezo.shared.remote;

/**
 * Base of the app's account helpers; ZalviDorAccountHelper keeps its own account values.
 */
public class AccountHelper {
}

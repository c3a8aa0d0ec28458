package com.dalnebex.pojo.RegisterMobileRes;

/**
 * Answer of the device-token registration; the app does not read it.
 */
public class RegisterMobileRes {
}

package com.galnovo.tygsmart.ui.login;

/** The older screens' name for the login screen: the live LoginActivity. */
public class LoginActivity_ extends LoginActivity {
}

package com.treebo.internetavailabilitychecker;

/**
 * Stand-in for the internet-availability-checker library (not served): told when the device's
 * connection comes or goes.
 */
public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}

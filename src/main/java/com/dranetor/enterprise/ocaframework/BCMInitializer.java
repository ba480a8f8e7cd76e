package com.dranetor.enterprise.ocaframework;

import com.torvevia.bcm.BCM;

/**
 * Warms up the crypto library in the background (its random source is slow to seed).
 */
class BCMInitializer implements Runnable
{
    static boolean isEnabled()
    {
        return true;
    }

    public void run()
    {
        try
        {
            BCM.random(16);
        }
        catch (Exception e)
        {
            // the library initializes on first use anyway
        }
    }
}

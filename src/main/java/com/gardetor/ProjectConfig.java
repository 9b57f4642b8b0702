package com.gardetor;

/**
 * Build settings: where the SDK finds the platform's servers. All of them point at the platform
 * stand-in on this machine (stubs/com/gardetor/standin/PlatformStandInServer).
 */
public class ProjectConfig {

    // Port of the platform stand-in; named only here (system property pgm.platform.port overrides it).
    public static final int PLATFORM_API_PORT = Integer.getInteger("pgm.platform.port", 18090);

    public static final String PLATFORM_API_URL = "http://127.0.0.1:" + PLATFORM_API_PORT;

    // API bases in dev mode (appId "dev" == 1), tried in order.
    public static String[] SDK_PGMP_devApiHttpUrlList = { PLATFORM_API_URL };

    // API bases in real mode, put after the load balancer in time-dependent order.
    public static String[] SDK_PGMP_realApiRandomUrlList = { PLATFORM_API_URL };

    // Load balancer, first in the real-mode list.
    public static String SDK_PGMP_realApiLoadBalancerUrl = PLATFORM_API_URL;

    // Pay-auth server (/pgp4/pgmp/payapi/google|onestore/auth.jsp), dev and real.
    public static String SDK_PGMP_devPayServerUrl = PLATFORM_API_URL;
    public static String SDK_PGMP_realPayServerUrl = PLATFORM_API_URL;

    // Game-server token check (/pgp4/pgmp/payapi/check_token.jsp), dev and real.
    public static String SDK_PGMP_devTokenServerUrl = PLATFORM_API_URL;
    public static String SDK_PGMP_realTokenServerUrl = PLATFORM_API_URL;
}

/*
 * Stand-in for the maker's reader of the machine's serial number
 * (net.privatra.util.cryto.OSFactory). It reads none: the serial number is unknown (null),
 * so it matches no registration.
 */
package net.privatra.util.cryto;

public final class OSFactory {

    private OSFactory() {
    }

    public static OS getOS(String osType) {
        return new OS();
    }

    /**
     * The machine, as far as this stand-in knows it.
     */
    public static class OS {
        public String getSeqNumber() {
            return null;
        }
    }
}

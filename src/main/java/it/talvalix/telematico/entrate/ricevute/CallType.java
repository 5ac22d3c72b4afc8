package it.talvalix.telematico.entrate.ricevute;

/**
 * Call types of the telematic services: "E" Entratel, "F" Fisconline, in any case.
 */
public class CallType {

	public static boolean isEntratel(String tipoChiamata) {
		return "E".equalsIgnoreCase(tipoChiamata);
	}

	public static boolean isFisconline(String tipoChiamata) {
		return "F".equalsIgnoreCase(tipoChiamata);
	}
}

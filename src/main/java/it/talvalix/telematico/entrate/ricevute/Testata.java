package it.talvalix.telematico.entrate.ricevute;

import java.util.Vector;

/**
 * The header of an Entratel receipt. Built on no record, it has no protocol line.
 */
public class Testata {

	private RecordRQ recR_Q;

	public Testata(RecordRQ recR_Q) {
		this.recR_Q = recR_Q;
	}

	public Vector<String> get(String tipoChiamata) {
		Vector<String> righe = new Vector<String>();
		righe.add("AGENZIA DELLE ENTRATE");
		righe.add("Servizio telematico " + (CallType.isEntratel(tipoChiamata) ? "Entratel" : "Fisconline"));
		if (recR_Q != null) {
			righe.add("Protocollo : " + recR_Q.getProtocollo());
		}
		return righe;
	}
}

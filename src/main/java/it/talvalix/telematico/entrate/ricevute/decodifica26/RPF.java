/*
 * A Modello whose receipts name the document REDDITI 2026 PERSONE FISICHE; every other step is
 * inherited.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public class RPF extends Modello {

	public RPF(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		super(recP, recR_Q, tipoChiamata, ufficio, "REDDITI 2026 PERSONE FISICHE");
	}
}

/*
 * A Modello whose receipts name the document IVA 2026; every other step is inherited.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public class Iva extends Modello {

	public Iva(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		super(recP, recR_Q, tipoChiamata, ufficio, "IVA 2026");
	}
}

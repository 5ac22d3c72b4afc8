package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class UtilitaAnnuale {

	/**
	 * The irregularities of part 1 or 2 of a declaration: 20 codes of 5 characters at 1878..1978
	 * (part 1) or 1978..2078 (part 2), decoded by the 2026 table.
	 */
	public static Vector<String> getIrreg(int parte, String record, String tipoChiamata) throws Exception {
		int inizio = (parte == 1) ? 1878 : 1978;
		return Utilita.decodificaIrreg(record.substring(inizio, inizio + 100), UtilitaAnnuale.class, "irregolarita26.txt");
	}
}

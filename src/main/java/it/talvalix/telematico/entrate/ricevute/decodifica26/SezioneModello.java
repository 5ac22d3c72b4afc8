/*
 * Builds the MODELLO section for a whole file, for a DIN record and for a declaration record. All
 * three go through getModello, and the declaration form also adds the progressivo, the tax code
 * and the name.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

/**
 * The MODELLO section: document type, protocol and the reception date read from the protocol.
 */
public class SezioneModello {

	public static SezioneParte1 getModelloRicevutaFile(String recordP, String tipoDocumento) {
		// The reception date is read from the same P record, from its first six characters.
		return getModello(tipoDocumento, recordP.substring(0, 17), recordP);
	}

	public static SezioneParte1 getModelloDIN(String recP, String recR_Q, String tipoDocumento) {
		// For example, P protocol 26050112000000001 and 000012 at 23..29 give
		// 26050112000000001-000012.
		return getModello(tipoDocumento, recP.substring(0, 17) + "-" + recR_Q.substring(23, 29), recP);
	}

	public static SezioneParte1 getModelloDichiarazione(String recP, String recR_Q, String tipoDocumento) {
		SezioneParte1 sezModello = getModelloRicevutaFile(recP, tipoDocumento);
		String codiceFiscale = recR_Q.substring(38, 54).trim();
		String denominazione = recR_Q.substring(77, 137);
		// A person's name is surname (24 characters) then first name.
		if (codiceFiscale.length() == 16) {
			// For example, ROSSI padded to 24 characters, then MARIO, gives ROSSI MARIO; the
			// trailing blanks are trimmed below.
			denominazione = denominazione.substring(0, 24).trim() + " " + denominazione.substring(24);
		}
		sezModello.addRiga("Progressivo    : ", recR_Q.substring(18, 27));
		sezModello.addRiga("codice fiscale : ", codiceFiscale);
		// An 11-character code keeps the name whole under the denominazione label; control
		// characters become blanks.
		sezModello.addRiga(Utilita.getDenominazioneFromCF(codiceFiscale), Utilita.controllaStringa(denominazione.trim()));
		return sezModello;
	}

	private static SezioneParte1 getModello(String tipoDocumento, String protocollo, String recordP) {
		SezioneParte1 sezModello = new SezioneParte1();
		sezModello.titolo.add("MODELLO");
		sezModello.addRiga("Modello        : ", tipoDocumento);
		sezModello.addRiga("Protocollo     : ", protocollo);
		sezModello.addRiga("Ricevuto il    : ", Utilita.getDataRicezione(recordP));
		return sezModello;
	}
}

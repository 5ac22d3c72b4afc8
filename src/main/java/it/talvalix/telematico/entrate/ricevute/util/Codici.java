package it.talvalix.telematico.entrate.ricevute.util;

import java.util.Vector;

/**
 * The 8-character codes of the significant data of one supply and their descriptions, read from
 * codici<anno>.txt (rows: fornitura;codice;descrizione).
 */
public class Codici {

	private Vector<String> codici = new Vector<String>();
	private Vector<String> descrizione = new Vector<String>();

	public Codici(String codiceFornitura, String anno) throws Exception {
		for (String[] riga : Utilita.leggiTabella(Codici.class, "codici" + anno + ".txt")) {
			if (riga[0].equals(codiceFornitura)) {
				codici.add(riga[1]);
				descrizione.add(riga[2]);
			}
		}
	}

	public Vector<String> getCodici() {
		return codici;
	}

	public Vector<String> getDescrizione() {
		return descrizione;
	}
}

package it.talvalix.telematico.entrate.ricevute;

import java.util.Vector;

/**
 * One section of the first part of a receipt: its title rows and its text rows.
 */
public class SezioneParte1 {

	public Vector<String> titolo = new Vector<String>();
	public Vector<String> testo = new Vector<String>();

	public void addRiga(String etichetta, String valore) {
		testo.add(etichetta + valore);
	}
}

package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

/**
 * A receipt: its first part and, for a declaration, its second part.
 */
public class Ricevuta {

	public RicevutaParte1 ricevutaParte1;
	public RicevutaParte2 ricevutaParte2;
}

package it.talvalix.telematico.entrate.ricevute;

import java.util.Vector;

/**
 * The second part of a declaration receipt: its lines.
 */
public class RicevutaParte2 {

	public Vector<String> testo = new Vector<String>();
}

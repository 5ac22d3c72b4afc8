package it.talvalix.telematico.entrate.ricevute;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The first part of a receipt: the header, the sections in print order (a section may be stored
 * as null) and the closing line.
 */
public class RicevutaParte1 {

	public Vector<String> testata = new Vector<String>();
	public LinkedHashMap<String, SezioneParte1> sezioni = new LinkedHashMap<String, SezioneParte1>();
	public String rigaFinale = "";

	public void setTestata(Vector<String> testata) {
		this.testata = testata;
	}

	public void setRigaFinale(String rigaFinale) {
		this.rigaFinale = rigaFinale;
	}
}

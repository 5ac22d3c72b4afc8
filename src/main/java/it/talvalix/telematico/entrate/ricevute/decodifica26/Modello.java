/*
 * Builds both parts of a declaration receipt for one R/Q record; Irap, Iva, RNC, RPF and RSC only
 * fix the document type. getParte1 assembles, in print order, the Entratel header, the MODELLO
 * section, the DATI SIGNIFICATIVI section, the discard reasons of a Q record and the closing line.
 * getParte2 lists the part-two irregularities. Both read the fields set by the five-argument
 * constructor, so an instance made with the empty constructor has them all null.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * What the declaration decoders share: both parts of the receipt of one R/Q record.
 */
public abstract class Modello {

	protected RecordP recP;
	protected RecordRQ recR_Q;
	protected String tipoChiamata;
	protected String ufficio;
	protected String tipoDocumento;

	protected Modello() {
	}

	protected Modello(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio, String tipoDocumento) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
		this.tipoDocumento = tipoDocumento;
	}

	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		String record = recR_Q.getRecordR_Q_string();
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		// Only Entratel gets a header; otherwise testata stays the empty vector.
		if (CallType.isEntratel(tipoChiamata)) {
			ricevutaParte1.setTestata(new Testata(recR_Q).get(tipoChiamata));
		}

		SezioneParte1 sezModello = SezioneModello.getModelloDichiarazione(recP.getRecordP_string(), record, tipoDocumento);
		// A null, empty or blank office adds no row.
		if (StringUtils.isNotBlank(ufficio)) {
			sezModello.addRiga("Ufficio : ", ufficio);
		}
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		SezioneParte1 sezDati = new SezioneParte1();
		sezDati.titolo.add("DATI SIGNIFICATIVI");
		String quadriDichiarati = quadri.get(record);
		// Quadri joins the names of the set flags with blanks, so an empty string means no flag is
		// set.
		sezDati.addRiga("Quadri dichiarati : ", quadriDichiarati.equals("") ? "non esistono quadri dichiarati" : quadriDichiarati);
		for (String riga : new DatiSignificativi().get(recR_Q, tipoChiamata)) {
			sezDati.addRiga("", riga);
		}
		ricevutaParte1.sezioni.put("DATI SIGNIFICATIVI", sezDati);

		// Character 17 is the record type: only a discarded Q record gets this section.
		if (record.substring(17, 18).equals("Q")) {
			SezioneParte1 sezScarto = new SezioneParte1();
			sezScarto.titolo.add("MOTIVI DI SCARTO");
			sezScarto.testo.addAll(getMotivi(1));
			ricevutaParte1.sezioni.put("MOTIVI DI SCARTO", sezScarto);
		}

		// Any other call type leaves the closing line as the empty string.
		if (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}
		return ricevutaParte1;
	}

	public RicevutaParte2 getParte2() throws Exception {
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		ricevutaParte2.testo.addAll(getMotivi(2));
		return ricevutaParte2;
	}

	/**
	 * The decoded irregularities of one part; a code missing from the table gives one line.
	 */
	private Vector<String> getMotivi(int parte) throws Exception {
		Vector<String> irreg = UtilitaAnnuale.getIrreg(parte, recR_Q.getRecordR_Q_string(), tipoChiamata);
		// A field with no codes gives an empty vector, which passes through unchanged and leaves
		// the section or part two without lines.
		if (irreg.size() > 0 && irreg.elementAt(0).trim().equals("ERRORE")) {
			irreg = new Vector<String>();
			irreg.add("non decodificabile");
		}
		return irreg;
	}
}

/*
 * Builds a company receipt by handing both parts to RSC. The records go into the inherited fields,
 * a Quadri from the supply code plus "D", the call type and "26" feeds getParte1, and part two is
 * added only if it builds.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaRSC extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		super.recP = recordP;
		super.recR_Q = recordR_Q;

		Quadri quadri = new Quadri(super.recR_Q.getCodiceFornitura() + "D",super.tipoChiamata,"26");
		RSC rsc = new RSC(super.recP, super.recR_Q, super.tipoChiamata, super.ufficio);
		RicevutaParte1 ricevutaParte1 = rsc.getParte1(quadri);

		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;

		// When part two throws, a fresh Ricevuta keeps only part one; exceptions from part one are
		// not caught and still propagate.
		try {
			ricevuta.ricevutaParte2 = rsc.getParte2();
		} catch (Exception e) {
			// senza parte II la ricevuta contiene solo la parte I
			ricevuta = new Ricevuta();
			ricevuta.ricevutaParte1 = ricevutaParte1;
		}

		return ricevuta;

	}

}

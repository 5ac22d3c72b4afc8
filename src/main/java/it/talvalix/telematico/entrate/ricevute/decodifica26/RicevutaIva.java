/*
 * Builds an IVA receipt by handing both parts to Iva. The records are stored in the inherited
 * fields, a Quadri is made from the R/Q supply code with "D" appended, the call type and "26", and
 * getParte1 then getParte2 fill the receipt.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaIva extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception{
		super.recP = recordP;
		super.recR_Q = recordR_Q;

		Quadri quadri = new Quadri(super.recR_Q.getCodiceFornitura() + "D"  , super.tipoChiamata,"26");
		Iva iva = new Iva(super.recP, super.recR_Q, super.tipoChiamata, super.ufficio);
		RicevutaParte1 ricevutaParte1 = iva.getParte1(quadri);
		
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevuta.ricevutaParte2 = iva.getParte2(); 
		return ricevuta;
	}
}

/*
 * Builds a reduced file receipt from the P record alone, holding only the model and technical
 * notes sections. The title comes from an exact match of the full supply code, or from the supply
 * sigla for DIN and 730. The notes then read the same fixed offsets as the full file receipt, with
 * "---" in place of blank names and a blank sender code. It stores both records in the inherited
 * fields but adds no Entratel header, discarded-document list or check codes.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica26;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

public class RicevutaFileZ extends RicevutaTipo {

	/**
	 * These are full five-character supply codes matched whole: "IRA26" maps to "IRAP 2026", while
	 * "IRA25" matches nothing.
	 */
	private static final String IRA =  "IRA26";
	private static final String M770 =  "77026";
	private static final String IVA =  "IVA26";
	private static final String RNC =  "RNC26";
	private static final String RPF =  "RPF26";
	

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		super.recP = recordP;
		super.recR_Q = recordR_Q;

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		String recordP_string = super.recP.getRecordP_string();

		String tipoDocumento = "";
		// The code tests run first, so the DIN or 730 sigla is checked only when no code matched;
		// with no match at all the title stays empty.
		if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(),IRA)) {
			tipoDocumento = "IRAP 2026";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M770)) {
			tipoDocumento = "770 2026";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA)) {
			tipoDocumento = "IVA 2026";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC)) {
			tipoDocumento = "REDDITI 2026 ENTI NON COMMERCIALI";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF)) {
			tipoDocumento = "REDDITI 2026 PERSONE FISICHE";
		}else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			// The year comes from characters 30-32 of the P record, so "26" there gives
			// "COMUNICAZIONE DI DINIEGO MOD.730-4 2026".
			tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 20"+recordP.getRecordP_string().substring(30, 32);
		}else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "730")) {
			tipoDocumento = "730 2026";
		}
	
		

		// SEZIONE MODELLO
		SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		// SEZIONE NOTE TECNICHE
		SezioneParte1 sezNote = new SezioneParte1();
		sezNote.titolo.add("NOTE TECNICHE");
		sezNote.addRiga("", "");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive","");
		sezNote.addRiga("modificazioni.","");
		sezNote.addRiga("", "");
		sezNote.addRiga("Responsabile della trasmissione:","");
		// denom. responsabile
		String denomResp = recordP_string.substring(82, 142).trim();
		// A blank name prints "---"; the responsible tax code is printed untrimmed and with no
		// placeholder.
		denomResp = (StringUtils.isEmpty(denomResp))? "---":denomResp;
		// cod. fisc. responsabile
		String codFiscResp = recordP_string.substring(63, 79);
		// inserimento denominazione
		String etichettaResp = Utilita.getDenominazioneFromCF(codFiscResp);
		sezNote.addRiga(etichettaResp, denomResp);
		// inserimento cod. fisc.
		sezNote.addRiga("codice fiscale : ", codFiscResp);
		sezNote.addRiga("", "");
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			sezNote.addRiga("Invio effettuato da :", "");
			// denom. invio
			String denomDelegato = recordP_string.substring(164, 224).trim();
			denomDelegato = (StringUtils.isEmpty(denomDelegato))? "---":denomDelegato;
			// The label is derived from the untrimmed sender code, while the printed code is
			// trimmed and replaced by "---" when blank.
			String etichettaInvio = Utilita.getDenominazioneFromCF(recordP_string.substring(145, 161));
			sezNote.addRiga(etichettaInvio, denomDelegato);
			// cod. fisc. 
			String codFiscDelegato = recordP_string.substring(145, 161).trim();
			codFiscDelegato = (StringUtils.isEmpty(codFiscDelegato))? "---":codFiscDelegato;
			sezNote.addRiga("codice fiscale : ", codFiscDelegato);
			
			sezNote.addRiga("", "");
		}
		String nomeFile = "";
		// Same offsets as the full receipt: 50 characters from 243 for DIN, 30 from 523 otherwise;
		// a blank name adds no row.
		if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			nomeFile = recordP_string.substring(243, 293).trim();
		} else {
			nomeFile = recordP_string.substring(523, 553).trim();
		}
		if(!nomeFile.equals("")){
			sezNote.addRiga("Nome del file: ",nomeFile);
		}
		
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;
	}

}

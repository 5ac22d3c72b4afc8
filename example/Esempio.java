/*
 * Decodes a receipt file and prints each receipt to standard output. The first line is read as the
 * P record and the other lines as R/Q records. The receipt that RicevutaFile builds from all of
 * them is printed first, then one receipt per record. The P record's supply chooses the path: a
 * DIN file sends every record to the DIN decoder, and any other file picks a builder from each
 * record's own supply. stampa gives every first part the same layout.
 */
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.decodifica26.DIN;
import it.talvalix.telematico.entrate.ricevute.decodifica26.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica26.RicevutaFile;
import it.talvalix.telematico.entrate.ricevute.decodifica26.RicevutaIrap;
import it.talvalix.telematico.entrate.ricevute.decodifica26.RicevutaIva;
import it.talvalix.telematico.entrate.ricevute.decodifica26.RicevutaRNC;
import it.talvalix.telematico.entrate.ricevute.decodifica26.RicevutaRPF;
import it.talvalix.telematico.entrate.ricevute.decodifica26.RicevutaRSC;
import it.talvalix.telematico.entrate.ricevute.decodifica26.RicevutaTipo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Decodes a receipt file and prints every receipt in it.
 * Arguments: the receipt file, then the call type (E Entratel, F Fisconline).
 */
public class Esempio {

	public static void main(String[] args) throws Exception {
		List<String> righe = Files.readAllLines(Paths.get(args[0]));
		String tipoChiamata = args[1];
		// An empty file fails here, since there is no first line.
		RecordP recP = new RecordP(righe.get(0));
		// With a one-line file this list is empty, so only the file receipt is printed.
		List<String> listaRecordR_Q = righe.subList(1, righe.size());

		RicevutaFile ricevutaFile = new RicevutaFile();
		ricevutaFile.setTipoChiamata(tipoChiamata);
		stampa(ricevutaFile.get(recP, listaRecordR_Q).ricevutaParte1);

		for (String riga : listaRecordR_Q) {
			RecordRQ recR_Q = new RecordRQ(riga);
			// This tests the P record, not the current one, so in a DIN file no record ever
			// reaches the switch.
			if (recP.getSiglaFornitura().equals("DIN")) {
				stampa(new DIN(recP, recR_Q, tipoChiamata).getParte1());
				continue;
			}
			RicevutaTipo ricevutaTipo;
			switch (recR_Q.getSiglaFornitura()) {
				case "IRA": ricevutaTipo = new RicevutaIrap(); break;
				case "IVA": ricevutaTipo = new RicevutaIva(); break;
				case "RNC": ricevutaTipo = new RicevutaRNC(); break;
				case "RPF": ricevutaTipo = new RicevutaRPF(); break;
				case "RSC": ricevutaTipo = new RicevutaRSC(); break;
				// A record of any other supply is skipped without output.
				default: continue;
			}
			ricevutaTipo.setTipoChiamata(tipoChiamata);
			Ricevuta ricevuta = ricevutaTipo.get(recP, recR_Q);
			stampa(ricevuta.ricevutaParte1);
			if (ricevuta.ricevutaParte2 != null) {
				System.out.println("PARTE II");
				ricevuta.ricevutaParte2.testo.forEach(System.out::println);
			}
		}
	}

	private static void stampa(RicevutaParte1 parte1) {
		System.out.println("==========");
		parte1.testata.forEach(System.out::println);
		for (SezioneParte1 sezione : parte1.sezioni.values()) {
			// A section stored as null is skipped.
			if (sezione != null) {
				System.out.println();
				sezione.titolo.forEach(System.out::println);
				sezione.testo.forEach(System.out::println);
			}
		}
		System.out.println();
		System.out.println(parte1.rigaFinale);
	}
}
